/*
 * Turns a String into an application/json request body encoded as UTF-8.
 */
package com.obdator.lexiu.common.converter.json;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

import retrofit2.Converter;

public class JsonRequestBodyConverter implements Converter<String, RequestBody> {
	private final static MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
	private static final Charset utf8Charset = Charset.forName("UTF-8");

	@Override
	public RequestBody convert(String value) throws IOException {
		return serialize(value);
	}

	JsonRequestBodyConverter() {
	}

	/**
	 * The string goes through a UTF-8 writer into an in-memory okio buffer, and the buffered bytes
	 * become the body. The writer must be closed before reading, because closing flushes any
	 * characters still held in the writer.
	 */
	public RequestBody serialize(String value) throws IOException {
		Buffer buffer = new Buffer();
		Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
		writer.write(value);
		writer.close();
		return RequestBody.create(mediaType, buffer.readByteString());
	}
}
