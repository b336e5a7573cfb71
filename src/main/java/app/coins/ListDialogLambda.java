/*
 * Fills a MaterialDialog with the fragment's menu as a plain text list. More apps and share are
 * always included, and the privacy entry is added only while consent is required. The string
 * resources are turned into text with the stored context, and ItemSelectLambda is attached as the
 * selection callback. If the dialog already has a list adapter, its items are replaced; otherwise
 * a new adapter is created, and a recycler view is inflated into the dialog's content layout if
 * there is none yet.
 */
package app.coins;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.match.privacy.ConsentRequired;
import app.match.privacy.PrivacyManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView;
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter;
import com.afollestad.materialdialogs.internal.message.DialogContentLayout;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.afollestad.materialdialogs.utils.ViewsKt;
import com.briralix.match.ui.GameFragment;

import dev.appfountain.emojimatch.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

public final class ListDialogLambda extends Lambda implements Function1 {

        public ListDialogLambda(GameFragment gameFragment, Context context) {
            super(1);
            this.fragment = gameFragment;
            this.context = context;
        }

        public final GameFragment fragment;
        public final Context context;

    @Override
    public Object invoke(Object receiver) {
        MaterialDialog dialog = (MaterialDialog) receiver;
        Intrinsics.checkNotNullParameter(dialog, "$receiver");
        // This order fixes the positions ItemSelectLambda acts on: 0 is more apps, 1 is share, and
        // 2 is privacy.
        List list = CollectionsKt.mutableListOf(new Integer[]{R.string.more_apps,
                R.string.share});
        // Consent is read once per call, so a later change to it shows up only when this lambda
        // runs again.
        if (PrivacyManager.consentState.getValue() instanceof ConsentRequired) {
            list.add(R.string.privacy_menu);
        }
        // Sized to the list length, 2 or 3; the default of 10 applies only to something that is
        // not a collection.
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            int resId = ((Number) iterator.next()).intValue();
            items.add(context.getString(resId));
        }
        // The callback keeps this lambda to reach its fragment and context.
        ItemSelectLambda itemSelectLambda = new ItemSelectLambda(this);
        // When getListAdapter returns an adapter, the items and callback are replaced on it instead of
        // building a new list. Any adapter other than a PlainListDialogAdapter throws
        // IllegalStateException.
        if (DialogListExtKt.getListAdapter(dialog) != null) {
            // The adapter is fetched again for the type check.
            RecyclerView.Adapter adapter = DialogListExtKt.getListAdapter(dialog);
            if (!(adapter instanceof PlainListDialogAdapter)) {
                throw new IllegalStateException("updateListItems(...) can't be used before you've created a plain list dialog.");
            }
            PlainListDialogAdapter listAdapter = (PlainListDialogAdapter) adapter;
            listAdapter.replaceItems(items, itemSelectLambda);
        } else {
            PlainListDialogAdapter newAdapter = new PlainListDialogAdapter(dialog, items, null, true, itemSelectLambda);
            DialogContentLayout contentLayout = dialog.getView().getContentLayout();
            // The recycler view is inflated, attached, given a linear layout manager and added to
            // the layout only once; later calls reuse it.
            if (contentLayout.getRecyclerView() == null) {
                DialogRecyclerView dialogRecyclerView = (DialogRecyclerView) ViewsKt.inflate(contentLayout,
                        R.layout.md_dialog_stub_recyclerview, contentLayout);
                dialogRecyclerView.attach(dialog);
                dialogRecyclerView.setLayoutManager(new LinearLayoutManager(dialog.getWindowContext()));
                contentLayout.setRecyclerView(dialogRecyclerView);
                contentLayout.addView(dialogRecyclerView);
            }
            RecyclerView recyclerView = contentLayout.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.setAdapter(newAdapter);
            }
        }
        return Unit.INSTANCE;
    }
}
