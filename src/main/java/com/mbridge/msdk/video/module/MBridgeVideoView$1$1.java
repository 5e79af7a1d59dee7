/*
 * Click listener that hands each click to MBridgeVideoView.access$6000 with the label
 * "video_play_click", ignoring which view was clicked.
 */
package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class MBridgeVideoView$1$1 extends ViewClickListener {
    final /* synthetic */ MBridgeVideoView$1 parent;

    MBridgeVideoView$1$1(MBridgeVideoView$1 mBridgeVideoView_1) {
        super();
        this.parent = mBridgeVideoView_1;
    }

    @Override
    protected final void onViewClick(View view) {
        // parent.this$0 reaches the MBridgeVideoView instance that owns the enclosing
        // MBridgeVideoView$1 object.
        MBridgeVideoView.access$6000(this.parent.this$0, "video_play_click");
    }
}
