/*
 * Reads a whole response body into a String and closes the body whether the read succeeds or
 * throws, so its resources are released either way.
 */
package com.obdator.lexiu.common.converter.json;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

public class JsonResponseBodyConverter implements Converter<ResponseBody, String> {
	@Override
	public String convert(ResponseBody value) throws IOException {
		return fromResponseBody(value);
	}

	public String fromResponseBody(ResponseBody responseBody) throws IOException {
		try {
			return responseBody.string();
		} finally {
			responseBody.close();
		}
	}
}
