/*
 * Reacts to an interaction on the owning MBMediaView. It first turns on the sound indicator and
 * progress view of w, then picks one of three paths from the flags h_3 and d_3 and the state of E.
 * All work sits inside one try block, so any Throwable is logged under the MBMediaView tag and
 * never reaches the caller.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.iab.omid.library.mmadbridge.adsession.media.InteractionType;
import com.mbridge.msdk.foundation.tools.z;
import com.mbridge.msdk.widget.a_2;

final class MBMediaView$11 extends a_2 {
    final MBMediaView mediaView;

    MBMediaView$11(MBMediaView view) {
        this.mediaView = view;
    }

    protected final void a(View view) {
        try {
            if (!this.mediaView.h_3) {
                MBMediaView.access$10800(this.mediaView);
            }

            this.mediaView.w.showSoundIndicator(true);
            this.mediaView.w.showProgressView(true);
            // With d_3 set, h_3 clear and E missing or detached, the method always returns here.
            // access$10900 runs only while playback is active and the half-loading view is hidden.
            if (this.mediaView.d_3 && !this.mediaView.h_3 && (this.mediaView.E == null || this.mediaView.E.getParent() == null)) {
                if (!this.mediaView.w.halfLoadingViewisVisible() && this.mediaView.w.isPlaying()) {
                    MBMediaView.access$10900(this.mediaView);
                } else {
                    z.b("MBMediaView", "is loading or no playing return;");
                }

                return;
            }

            if (this.mediaView.h_3) {
                z.b("MBMediaView", "fullScreenShowUI");
                MBMediaView.access$11000(this.mediaView);
            } else {
                if (this.mediaView.al != null) {
                    MBMediaView.access$8400(this.mediaView, this.mediaView.al);
                } else {
                    MBMediaView.access$8400(this.mediaView, view.getContext());
                }

                if (this.mediaView.u != null) {
                    this.mediaView.u.adUserInteraction(InteractionType.CLICK);
                }
            }
        } catch (Throwable e) {
            z.b("MBMediaView", e.getMessage(), e);
        }

    }
}
