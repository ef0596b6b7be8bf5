/*
 * Shows or hides a blank-state placeholder inside a given root view and, when it is shown, sets
 * its icon, its message and a retry button according to network connectivity. Every public
 * overload ends in the six-argument setBlank. That method sets the retry button from connectivity
 * and then hands off to updateBlankView for the icon and text. The Context overloads read
 * connectivity at call time through ConnectionStatus and pass an empty tip, so the default
 * messages are used.
 */
package com.jalbetec.loseweight.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.selrelio.android.device.ConnectionStatus;

public class BlankStateHelper {

    /**
     * A type other than 0 only hides the view. For type 0, an empty tip is replaced by a default
     * message chosen by connectivity. A caller's tip is kept, but being offline still swaps in the
     * no-network icon. Example: type 0, tip "", offline gives the no-network icon and the network
     * message.
     */
    private static void updateBlankView(int type, Object data,
                                        boolean isConnected, View view, String tip) {
        int icon = R.drawable.ic_exception_blank_task;
        // only type 0 shows the blank view
        boolean isBlank = type == 0;
        if (!isBlank) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            // The tip must not be null: calling isEmpty on null throws NullPointerException.
            if (tip.isEmpty()) {
                if (isConnected) {
                    tip = "什么都没有呢～";
                } else {
                    tip = "获取数据失败\n请检查下网络是否通畅";
                    icon = R.drawable.ic_exception_no_network;
                }
            } else if (!isConnected) {
                icon = R.drawable.ic_exception_no_network;
            }
            view.findViewById(R.id.icon).setBackgroundResource(icon);
            TextView txtMsg = (TextView) view.findViewById(R.id.txt_msg);
            txtMsg.setText(tip);
        }
    }

    public static void setBlank(int type, Object data, boolean isConnected,
                                final View view, View.OnClickListener listener) {
        setBlank(type, data, isConnected, view, listener, "");
    }

    public static void setBlank(int type, Object data, boolean isConnected,
                                View rootView, View.OnClickListener listener, String tip) {
        // A null root does nothing at all, and the retry button is left untouched.
        if (null != rootView) {
            // The root must contain btn_retry. While connected it is made INVISIBLE rather than
            // GONE, so it keeps its layout space. A null listener leaves any earlier click
            // listener on it in place.
            View vRetry = rootView.findViewById(R.id.btn_retry);
            if (isConnected) {
                vRetry.setVisibility(View.INVISIBLE);
            } else {
                vRetry.setVisibility(View.VISIBLE);
                if (listener != null) {
                    vRetry.setOnClickListener(listener);
                }
            }
            updateBlankView(type, data, isConnected, rootView, tip);
        }
    }

    public static void setBlank(Context context, int type, View rootView,
                                View.OnClickListener listener) {
        setBlank(type, null, ConnectionStatus.isNetworkConnected(context),
                rootView, listener, "");
    }

    public static void setBlank(Context context, int type, Object data,
                                View rootView, View.OnClickListener listener) {
        setBlank(type, data, ConnectionStatus.isNetworkConnected(context),
                rootView, listener, "");
    }
}
