package com.landetia.asdp.model;

/**
 * The answer of the app version check.
 */
public class ResponseVersi {

}
