/*
 * Wraps a value that must be a byte[] as an application/x-protobuf request body.
 */
package com.obdator.lexiu.common.converter.protobuf;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import retrofit2.Converter;

final class ProtobufRequestBodyConverter<T> implements Converter<T, RequestBody> {
	private final static MediaType mediaType = MediaType.parse("application/x-protobuf; charset=utf-8");

	ProtobufRequestBodyConverter() {
	}

	@Override
	public RequestBody convert(T value) throws IOException {
		return serialize(value);
	}

	public RequestBody serialize(T value) throws IOException {
		// Any value that is not a byte[], such as a message object passed unencoded, fails here
		// with ClassCastException.
		return RequestBody.create(mediaType, (byte[]) value);
	}
}
