/*
 * Extends DownloadAccessor so that, after the superclass handles an exception, the user sees a
 * short toast. Network-type failures choose the network message and anything else chooses the
 * system message. The mToastError switch, on by default, can turn the toast off.
 */
package com.norvidor.quadano.data.http;

import android.content.Context;
import android.widget.Toast;

import com.norvidor.quadano.R;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * The downloadAccessor,this just output error message to user
 * 
 */
public class ApkAccessor extends DownloadAccessor {

	private boolean mToastError = true;

	public ApkAccessor(Context context) {
		super(context);
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		if (mToastError) {
			int err;
			// SocketTimeoutException is a subclass of InterruptedIOException, so timeouts also
			// count as network errors here.
			if (e instanceof SocketException
					|| e instanceof InterruptedIOException
					|| e instanceof UnknownHostException	
					|| e instanceof UnknownServiceException ) {
				err = R.string.err_network;
			} else {
				err = R.string.err_system;
			}
			// A final copy lets the anonymous Runnable capture the chosen string id.
			final int i = err;
			// Toasts need a thread with a Looper, so the toast is posted through mHandler to that
			// handler's thread and not shown on the calling thread.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, i, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public boolean isToastError() {
		return mToastError;
	}

	public void setToastError(boolean toastError) {
		this.mToastError = toastError;
	}
}
