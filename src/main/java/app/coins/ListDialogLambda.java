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
import com.briralix.match.ui.GameFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import n.a.a.a;

/**
 * Fills the dialog's list: more apps, share, and privacy only while the consent state is
 * ConsentRequired. ItemSelectLambda maps positions back by this exact order, so reordering here
 * breaks selection.
 */
public final class ListDialogLambda extends Lambda implements Function1 {

        public ListDialogLambda(GameFragment gameFragment, Context context) {
            super(1);
            this.fragment = gameFragment;
            this.context = context;
        }

        public final GameFragment fragment;
        public final Context context;

    @Override
    public Object invoke(Object o1) {
        MaterialDialog dialog = (MaterialDialog) o1;
        Intrinsics.e(dialog, "$receiver");
        List list = o.o.c.j(new Integer[]{dev.appfountain.emojimatch.R.string.more_apps,
                dev.appfountain.emojimatch.R.string.share});
        PrivacyManager privacyManager = PrivacyManager.INSTANCE;
        if (PrivacyManager.consentState.getValue() instanceof ConsentRequired) {
            list.add(dev.appfountain.emojimatch.R.string.privacy_menu);
        }
        // Strings are resolved in list order so that item positions keep matching the ids above.
        ArrayList items = new ArrayList<>(a.q(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            int intValue = ((Number) iterator.next()).intValue();
            items.add(context.getString(intValue));
        }
        ItemSelectLambda itemSelectLambda = new ItemSelectLambda(this);
        Intrinsics.f(dialog, "$this$listItems");
        Intrinsics.f("listItems", "method");
        // When b.a.a.f.C returns an adapter, the items and callback are replaced on it instead of
        // building a new list. Any adapter other than a PlainListDialogAdapter throws
        // IllegalStateException.
        if (b.a.a.f.C(dialog) != null) {
            Intrinsics.f(dialog, "$this$updateListItems");
            Intrinsics.f("updateListItems", "method");
            RecyclerView.Adapter adapter = b.a.a.f.C(dialog);
            if (!(adapter instanceof PlainListDialogAdapter)) {
                throw new IllegalStateException("updateListItems(...) can't be used before you've created a plain list dialog."
                        .toString());
            }
            PlainListDialogAdapter listAdapter = (PlainListDialogAdapter) adapter;
            Objects.requireNonNull(listAdapter);
            Intrinsics.f(items, "items");
            listAdapter.f_3 = items;
            listAdapter.h = itemSelectLambda;
            listAdapter.a_4.b();
        } else {
            // A new adapter is attached to the content layout.
            PlainListDialogAdapter listAdapter2 = new PlainListDialogAdapter(dialog, items, null, true, itemSelectLambda);
            Intrinsics.f(dialog, "$this$customListAdapter");
            Intrinsics.f(listAdapter2, "adapter");
            DialogContentLayout contentLayout = dialog.j.getContentLayout();
            Objects.requireNonNull(contentLayout);
            Intrinsics.f(dialog, "dialog");
            Intrinsics.f(listAdapter2, "adapter");
            // The recycler view is inflated and added only when the content layout has none, so
            // later calls reuse it instead of adding another.
            if (contentLayout.j == null) {
                DialogRecyclerView dialogRecyclerView = (DialogRecyclerView) b.a.a.f.E(contentLayout,
                        dev.appfountain.emojimatch.R.layout.md_dialog_stub_recyclerview, null, 2);
                Objects.requireNonNull(dialogRecyclerView);
                Intrinsics.f(dialog, "dialog");
                dialogRecyclerView.M0 = new b.a.a.i.a.b_2(dialog);
                dialogRecyclerView.setLayoutManager(new LinearLayoutManager(1, false));
                contentLayout.j = dialogRecyclerView;
                contentLayout.addView(dialogRecyclerView);
            }
            RecyclerView recyclerView = contentLayout.j;
            if (recyclerView != null) {
                recyclerView.setAdapter(listAdapter2);
            }
        }
        return Unit.INSTANCE;
    }
}
