package com.fenvaro.bueno.model;

/**
 * Reply to a forgotten-password request: the same registration id, status and message as
 * RegisterIdReturn.
 */
public class ForgetPassword extends RegisterIdReturn {
}
