// Stand-in for NewbieGuide (com.app.hubert.guide.listener.OnLayoutInflatedListener), a library that
// no registry serves: handed a guide page's own layout once it is inflated.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
