/*
 * Subclass that supplies PriceAddFrg's view handling: it inflates frg_price_add, looks up the
 * views into the parent's fields, attaches the three click handlers and then calls afterView.
 * onCreate installs this instance's notifier so init_ registers the fragment as its listener.
 * onViewCreated later fires that notifier, which runs onViewChanged. onDestroyView drops the view
 * references, and the builder creates instances with arguments.
 */
package com.telrazo.jiayouyuan.frg.site;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.telrazo.jiayouyuan.R;
import com.telrazo.jiayouyuan.view.ChoicePriceListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PriceAddFrg_
    extends PriceAddFrg
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate and the previous one is
        // put back, so the registration lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the fixed layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frg_price_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released so the fragment does not hold a destroyed hierarchy; they are bound
        // again on the next onViewChanged.
        contentView_ = null;
        priceNameText = null;
        nextTimeText = null;
        nextdetailRow = null;
        priceEdit = null;
        price1Edit = null;
        price2Edit = null;
        price1_nextText = null;
        price_nextText = null;
        price2_nextText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so every lookup in it searches the
        // inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PriceAddFrg_.FragmentBuilder_ builder() {
        return new PriceAddFrg_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids are looked up without checks; an id absent from the layout leaves its field null.
        priceNameText = ((TextView) hasViews.internalFindViewById(R.id.priceName));
        nextTimeText = ((TextView) hasViews.internalFindViewById(R.id.nextTime));
        nextdetailRow = ((View) hasViews.internalFindViewById(R.id.nextdetailRow));
        priceEdit = ((EditText) hasViews.internalFindViewById(R.id.price));
        price1Edit = ((EditText) hasViews.internalFindViewById(R.id.price1));
        price2Edit = ((EditText) hasViews.internalFindViewById(R.id.price2));
        price1_nextText = ((TextView) hasViews.internalFindViewById(R.id.price1_next));
        price_nextText = ((TextView) hasViews.internalFindViewById(R.id.price_next));
        price2_nextText = ((TextView) hasViews.internalFindViewById(R.id.price2_next));
        // extra finding of view section
        View view_priceNameRow = hasViews.internalFindViewById(R.id.priceNameRow);
        View view_nextRow = hasViews.internalFindViewById(R.id.nextRow);
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        // Click targets are optional: a row absent from the layout gets no listener.
        if (view_priceNameRow!= null) {
            view_priceNameRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceNameRow();
                }
            });
        }
        if (view_nextRow!= null) {
            view_nextRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextRow(view);
                }
            });
        }
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit(view);
                }
            });
        }
        // Runs last because afterView sets input filters and text on the fields bound above.
        afterView();
    }

    // Otto finds subscribers on the registered object's own class only, so the handler is declared here again.
    @Subscribe
    @Override
    public void selectName(ChoicePriceListView.PriceNameEvent event) {
        super.selectName(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PriceAddFrg_.FragmentBuilder_, PriceAddFrg>
    {


        @Override
        public PriceAddFrg build() {
            // Arguments collected by the builder are attached before the fragment is returned.
            PriceAddFrg_ fragment_ = new PriceAddFrg_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
