package com.fenvaro.bueno.common;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.fenvaro.bueno.maputils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses an autocomplete reply, {"predictions":[{"description":...}]}, into one map per place and
 * shows the descriptions as the AutoCompleteTextView's suggestions.
 */
public class ParserTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {

    /**
     * The places of the last reply shown, in the same order as the suggestions, so a clicked
     * suggestion's position indexes into it. Each map holds the place text under "description".
     */
    public static List<HashMap<String, String>> result_show = new ArrayList<HashMap<String, String>>();

    private Context mContext;
    private AutoCompleteTextView autoCompleteTextView;

    public ParserTask(Context mContext, AutoCompleteTextView autoCompleteTextView) {
        this.mContext = mContext;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    @Override
    protected List<HashMap<String, String>> doInBackground(String... jsonData) {
        List<HashMap<String, String>> places = null;
        try {
            JSONObject jObject = new JSONObject(jsonData[0]);
            JSONArray jPlaces = jObject.getJSONArray(Constants.TAG_RESULT);
            places = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < jPlaces.length(); i++) {
                HashMap<String, String> place = new HashMap<String, String>();
                place.put(Constants.TAG_DESCRIPTION, jPlaces.getJSONObject(i).optString(Constants.TAG_DESCRIPTION, ""));
                places.add(place);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return places;
    }

    @Override
    protected void onPostExecute(List<HashMap<String, String>> result) {
        // A reply that could not be parsed leaves the current suggestions as they are.
        if (result == null) {
            return;
        }
        try {
            result_show = result;
            ArrayList<String> descriptions = new ArrayList<String>();
            for (int i = 0; i < result.size(); i++) {
                descriptions.add(result.get(i).get(Constants.TAG_DESCRIPTION));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_dropdown_item_1line, descriptions);
            autoCompleteTextView.setAdapter(adapter);
            // Lets the text view show the new list at once, unfiltered, in result_show's order.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
