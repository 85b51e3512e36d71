package com.tallabex.sbklawdiary.datatype;

/**
 * Empty: only named as a type argument in rest.ApiInterface.
 */
public class MoviesResponse {
}
