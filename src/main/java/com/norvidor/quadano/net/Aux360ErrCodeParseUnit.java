/*
 * Turns an integer code from the Aux360ResultCode set into a user-facing message by switching over
 * those constants and loading the matching string resource through the supplied Context. Codes
 * fall into three bands (-1 and -1001 to -1009, -2001 to -2007, -3001 to -3004), and any value
 * outside the listed cases gets the generic err_default text.
 */
package com.norvidor.quadano.net;

import android.content.Context;

import com.norvidor.quadano.R;

public class Aux360ErrCodeParseUnit {
    /**
     * Every branch, the default included, resolves its text with context.getString, so context
     * must be non-null and the message follows the current locale. For example, -1008 yields
     * err_360_device_not_connected, while -1003, which has no constant, falls through to
     * err_default.
     */
    public static String parser(Context context, int errCode) {
        String errMsg ;
        switch (errCode) {

            // TOKEN_FRESH_FAIL is -1, the same value as ResultCode.AUTH_FAIL, so the caller must
            // choose this parser or ErrCodeParseUnit according to which code set produced the
            // number.
            case Aux360ResultCode.TOKEN_FRESH_FAIL:
                errMsg = context.getString(R.string.err_360_token_fresh_fail);
                break;
            case Aux360ResultCode.SERVER_INTERNAL_ERROR:
                errMsg = context.getString(R.string.err_360_server_internal_error);
                break;
            case Aux360ResultCode.DEVICE_RESPONSE_TIMEOUT:
                errMsg = context.getString(R.string.err_360_device_response_time_out);
                break;
            case Aux360ResultCode.CMD_NOT_EXIST:
                errMsg = context.getString(R.string.err_360_cmd_not_exist);
                break;
            case Aux360ResultCode.PARAM_ERROR:
                errMsg = context.getString(R.string.err_360_protocal_illegal);
                break;
            case Aux360ResultCode.TOKEN_ILLEGAL:
                errMsg = context.getString(R.string.err_360_token_illegal);
                break;
            case Aux360ResultCode.DEVICE_NOT_EXIST:
                errMsg = context.getString(R.string.err_360_device_not_exist);
                break;
            case Aux360ResultCode.DEVICE_NOT_CONNECTED:
                errMsg = context.getString(R.string.err_360_device_not_connected);
                break;
            case Aux360ResultCode.DUPLICATE_BIND:
                errMsg = context.getString(R.string.err_360_duplicate_bind);
                break;

            // The -2001 to -2007 band.
            case Aux360ResultCode.EXCEPTION:
                errMsg = context.getString(R.string.err_360_exception);
                break;
            case Aux360ResultCode.TIME_OUT:
                errMsg = context.getString(R.string.err_360_time_out);
                break;
            case Aux360ResultCode.PROTOCAL_ILLEGAL:
                errMsg = context.getString(R.string.err_360_protocal_illegal);
                break;
            case Aux360ResultCode.CMD_PARAM_ERROR:
                errMsg = context.getString(R.string.err_360_cmd_param_error);
                break;
            case Aux360ResultCode.DEVICE_OFFLINE:
                errMsg = context.getString(R.string.err_360_device_off_line);
                break;
            case Aux360ResultCode.DEVICE_ACTIVE_FAIL:
                errMsg = context.getString(R.string.err_360_device_active_fail);
                break;
            case Aux360ResultCode.DEVICE_KICK_OUT:
                errMsg = context.getString(R.string.err_360_device_kick_out);
                break;

            // The -3001 to -3004 band, whose messages are distinct from the similarly named -1xxx
            // and -2xxx ones.
            case Aux360ResultCode.CODE_PROTOCAL_ILLEGAL:
                errMsg = context.getString(R.string.err_360_code_protocal_illegal);
                break;
            case Aux360ResultCode.CODE_CMD_PARAM_ERROR:
                errMsg = context.getString(R.string.err_360_code_cmd_param_error);
                break;
            case Aux360ResultCode.CODE_CMD_NOT_EXIST:
                errMsg = context.getString(R.string.err_360_code_cmd_not_exist);
                break;
            case Aux360ResultCode.CODE_DEVICE_NOT_EXIST:
                errMsg = context.getString(R.string.err_360_code_device_not_exist);
                break;

            // Also reached by 0 and by any positive value, since no case here covers a success
            // code.
            default:
                errMsg = context.getString(R.string.err_default);
                break;
        }
        return errMsg;
    }
}
