/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.norvidor.quadano.data;

public class QueryWastageParams {
	
}
