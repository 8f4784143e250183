/*
 * Retrofit converter factory that returns the plain-string JSON converters for every declared
 * type, so service methods using it send and receive raw JSON strings instead of mapped objects.
 */
package com.obdator.lexiu.common.converter.json;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
	public static JsonConverterFactory create() {
		return new JsonConverterFactory();
	}

	private JsonConverterFactory() {
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		return new JsonResponseBodyConverter();
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
			Retrofit retrofit) {
		return new JsonRequestBodyConverter();
	}
}
