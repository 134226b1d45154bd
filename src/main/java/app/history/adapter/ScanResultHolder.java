/*
 * Holds the views of one scan-result row and the services its handlers use. The constructor takes
 * SoundEvents, ThreatDao and ShortApkInfoDao from the app component's sentinelManager providers
 * and copies each view from the ActionHandler binding. It attaches SwipeClickListener mode 0 to
 * the name view and mode 1 to the detail view. item and selected hold per-row state and are not
 * set here.
 */
package app.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.changes.ChangesAdapter;

import app.apkinfo.ApkInfo;
import app.scan5.ActionHandler;
import app.sound.SoundEvents;
import database.ShortApkInfoDao;
import database.ThreatDao;

public final class ScanResultHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ApkInfo item;
    public boolean selected;
    public final SwipeLayout swipeLayout;
    public final TextView nameView, detailView, sizeView, dateView, threatView;
    public final ImageView iconView;
    public final View menuView;
    public final SoundEvents viewModel;
    public final ShortApkInfoDao apkInfoDao;
    public final ThreatDao settings;

    public final ChangesAdapter host;
    /**
     * The null initializer runs before the constructor body, which then assigns the binding.
     */
    public ActionHandler presenter = null;

    public ScanResultHolder(ChangesAdapter host, ActionHandler presenter) {
        super((SwipeLayout) presenter.root);
        this.host = host;
        com.melratia.trojanscanner.activity.ManagerProvider provider = App.getComponent().sentinelManager;
        this.viewModel = (SoundEvents) provider.contextProvider.get();
        this.settings = (ThreatDao) provider.dataProvider.get();
        this.apkInfoDao = (ShortApkInfoDao) provider.configProvider.get();
        this.presenter = presenter;
        this.swipeLayout = (SwipeLayout) presenter.swipeLayout;
        this.nameView = (TextView) presenter.nameView;
        this.detailView = (TextView) presenter.detailView;
        this.sizeView = (TextView) presenter.sizeView;
        this.dateView = (TextView) presenter.dateView;
        this.threatView = (TextView) presenter.threatView;
        this.iconView = (ImageView) presenter.iconView;
        this.menuView = (View) presenter.menuView;
        nameView.setOnClickListener(new SwipeClickListener(this, 0));
        detailView.setOnClickListener(new SwipeClickListener(this, 1));

        // Adds a HolderRef pointing back to this holder to the swipe layout's t collection.
        swipeLayout.t.add(new HolderRef(this));
    }
}
