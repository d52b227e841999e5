/*
 * Two asynchronous GET calls share the path /PriceList/List: one sends a userid query value and
 * expects a ModelPriceList, the other sends no query and expects a list of Category.
 */
package com.fenvaro.bueno.interfaces;

import com.fenvaro.bueno.model.Category;
import com.fenvaro.bueno.model.ModelPriceList;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PriceListInterface {

    @GET("/PriceList/List")
    public void getPriceList(@Query("userid") String Userid,
                             Callback<ModelPriceList> response);
    @GET("/PriceList/List")
    public void getCategoryList(Callback<List<Category>> response);

}
