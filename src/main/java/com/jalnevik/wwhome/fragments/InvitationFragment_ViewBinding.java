/*
 * Wires InvitationFragment's fields to views in the inflated layout and forwards clicks on both
 * invite text views to target.onClick. The constructor fills the fields; unbind reverses this by
 * nulling them and detaching both listeners, and may be called only once.
 */
package com.jalnevik.wwhome.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnevik.wwhome.R;

public class InvitationFragment_ViewBinding implements Unbinder {
    private InvitationFragment target;

    private View viewTvInviteWwhome;
    private View viewTvInviteWwUser;

    public InvitationFragment_ViewBinding(final InvitationFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the view is kept so unbind
        // can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_invite_wwhome, "field 'tv_invite_wwhome' and method 'onClick'");
        target.tv_invite_wwhome = Utils.castView(view, R.id.tv_invite_wwhome, "field 'tv_invite_wwhome'", TextView.class);
        viewTvInviteWwhome = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_invite_wwUser, "field 'tv_invite_wwUser' and method 'onClick'");
        target.tv_invite_wwUser = Utils.castView(view, R.id.tv_invite_wwUser, "field 'tv_invite_wwUser'", TextView.class);
        viewTvInviteWwUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // rl_share and webView are only looked up and cast; they get no listener.
        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        InvitationFragment target = this.target;
        // A second call throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_invite_wwhome = null;
        target.tv_invite_wwUser = null;
        target.rl_share = null;
        target.webView = null;

        // Removing the listeners from the kept views stops them from holding target.
        viewTvInviteWwhome.setOnClickListener(null);
        viewTvInviteWwhome = null;
        viewTvInviteWwUser.setOnClickListener(null);
        viewTvInviteWwUser = null;
    }
}
