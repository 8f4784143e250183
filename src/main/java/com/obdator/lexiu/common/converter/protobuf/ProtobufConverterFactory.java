/*
 * Retrofit converter factory that passes raw bytes through for any declared type: requests send a
 * byte[] as application/x-protobuf, and responses come back as the body's byte[]. No protobuf
 * parsing happens here; callers encode and decode messages themselves.
 */
package com.obdator.lexiu.common.converter.protobuf;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ProtobufConverterFactory extends Converter.Factory {
	public static ProtobufConverterFactory create() {
		return new ProtobufConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		return new ProtobufResponseBodyConverter<>();
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
			Retrofit retrofit) {
		return new ProtobufRequestBodyConverter<>();
	}
}
