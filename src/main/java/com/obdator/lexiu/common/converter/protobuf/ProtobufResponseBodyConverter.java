package com.obdator.lexiu.common.converter.protobuf;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

final class ProtobufResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	ProtobufResponseBodyConverter() {
	}

	@Override
	public T convert(ResponseBody value) throws IOException {
		return fromResponseBody(value);
	}

	/**
	 * Reads the whole body into a byte[]; a failure while reading is thrown to the caller.
	 */
	public T fromResponseBody(ResponseBody responseBody) throws IOException {
		try {
			return (T) responseBody.bytes();
		} catch (Exception e) {
			throw e;
		}
	}
}
