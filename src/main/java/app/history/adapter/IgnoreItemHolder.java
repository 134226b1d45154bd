/*
 * Holds the views of one ignore-list row and the services its click handlers use. The constructor
 * takes an IgnoreDao, a SoundEvents and a PackageHelper from the app component's screenS providers
 * and copies the row views out of the binding. It connects the expand area to IgnoreClickListener
 * mode 0 and the name view to mode 1. item and expanded are set again on every bind.
 */
package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.parser.ApkMetadataLoader;
import com.melratia.trojanscanner.util.PackageHelper;

import app.records2.FileRecord;
import app.sound.SoundEvents;
import database.IgnoreDao;

public final class IgnoreItemHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public FileRecord item;
    public boolean expanded;
    public final IgnoreListAdapter2 adapter;
    public final IgnoreDao presenter;
    public final SoundEvents viewModel;
    public final PackageHelper settings;
    public final TextView nameView, typeView, dateView, sizeView;
    public final ImageView iconView;
    public final LinearLayout actionsLayout;
    public final SwipeLayout swipeLayout;
    public final ApkMetadataLoader metadataLoader;

    public IgnoreItemHolder(IgnoreListAdapter2 adapter2, IgnoreRowBinding aux) {
        super((SwipeLayout) aux.root);
        this.adapter = adapter2;
        ManagerProvider provider = App.getComponent().screenS;
        this.presenter = (IgnoreDao) provider.contextProvider.get();
        this.viewModel = (SoundEvents) provider.dataProvider.get();
        this.settings = (PackageHelper) provider.configProvider.get();
        this.swipeLayout = (SwipeLayout) aux.swipeLayout;
        this.nameView = (TextView) aux.nameView;
        final LinearLayout expandArea = (LinearLayout) aux.expandArea;
        this.actionsLayout = (LinearLayout) aux.actionsLayout;
        this.typeView = (TextView) aux.typeView;
        this.dateView = (TextView) aux.dateView;
        this.iconView = (ImageView) aux.iconView;
        this.sizeView = (TextView) aux.sizeView;
        expandArea.setOnClickListener(new IgnoreClickListener(this, 0));
        this.nameView.setOnClickListener(new IgnoreClickListener(this, 1));
        // The adapter stores its context before it builds a holder, so this loader receives a
        // non-null context.
        this.metadataLoader = new ApkMetadataLoader(adapter2.context);
    }

}
