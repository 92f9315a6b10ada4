/*
 * Converts a ResultCode value into a localized message from string resources, with err_default for
 * any code the switch does not list.
 */
package com.norvidor.quadano.net;

import android.content.Context;

import com.norvidor.quadano.R;

public class ErrCodeParseUnit {

	/**
	 * TIME_OUT (-100) maps to err_on_network, while NET_NOT_WORK (-1003) maps to err_network.
	 * Every lookup goes through context.getString, so a non-null Context is required.
	 */
	public static String parser(Context context, int errCode) {
		String errMsg;
		switch (errCode) {
		case ResultCode.TIME_OUT:
			errMsg = context.getString(R.string.err_on_network);
			break;
		case ResultCode.NOT_AUTH:
			errMsg = context.getString(R.string.err_not_auth);
			break;
		case ResultCode.NOT_ACCESS:
			errMsg = context.getString(R.string.err_not_access);
			break;
		case ResultCode.NOT_SUPPORT:
			errMsg = context.getString(R.string.err_not_support);
			break;
		case ResultCode.AUTH_FAIL:
			errMsg = context.getString(R.string.err_auth_fail);
			break;
		case ResultCode.NOT_EXIST:
			errMsg = context.getString(R.string.err_not_exist);
			break;
		case ResultCode.NOT_INIT:
			errMsg = context.getString(R.string.err_not_init);
			break;
		case ResultCode.NO_MEMORY:
			errMsg = context.getString(R.string.err_no_memory);
			break;
		case ResultCode.NET_NOT_WORK:
			errMsg = context.getString(R.string.err_network);
			break;
		case ResultCode.NETWORK_PAUSE:
			errMsg = context.getString(R.string.err_not_network_pause);
			break;
		case ResultCode.DEVICE_RESET: 
			errMsg = context.getString(R.string.device_reset);
			break;
		case ResultCode.EVENT_NOT_EXIT:
			errMsg = context.getString(R.string.event_not_exit);
			break;
		case ResultCode.DATA_ILLEGAL:
			errMsg = context.getString(R.string.data_illegal);
			break;
		case ResultCode.SERVER_FAULT:
			errMsg = context.getString(R.string.server_inner_fault);
			break;
		// Covers SUCCESS (0), DEVICE_FULL (-5) and STRUCT_FAIL (-6), which have no case here, so
		// calling this with a success code still returns the generic error text.
		default:
			errMsg = context.getString(R.string.err_default);
		}
		return errMsg;
	} 
}
