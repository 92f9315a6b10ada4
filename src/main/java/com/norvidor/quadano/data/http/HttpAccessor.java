package com.norvidor.quadano.data.http;

public class HttpAccessor {
}
