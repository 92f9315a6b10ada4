package com.norvidor.quadano.data;

/**
 * role: 版本更新实体
 */
public class VersionEntity {
	
}
