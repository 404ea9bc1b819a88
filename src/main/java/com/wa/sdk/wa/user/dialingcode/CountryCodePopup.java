/*
 * Shows a searchable list of countries with flags and dialing codes in a popup, and reports the
 * row the user taps. The constructor copies the given entries into allCountries, builds the views,
 * then fills filteredCountries and pushes it into the adapter's own list. Typing in the search box
 * is debounced on the main thread, then filters allCountries by dialing code, by two-letter
 * country code or by name, and shows either the list or the empty view. A tap resolves the flag
 * resource, hands it to the optional listener and always dismisses the popup.
 */
package com.wa.sdk.wa.user.dialingcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.LogTags;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.common.entity.CountryCode;
import com.wa.sdk.wa.common.utils.IntlDialingCodeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 国际区号选择弹窗
 */
public class CountryCodePopup extends PopupWindow {

    private RecyclerView recyclerView;
    private CountryAdapter adapter;

    private View emptyView;

    private final ArrayList<CountryCode> allCountries = new ArrayList<>();
    private final ArrayList<CountryCode> filteredCountries = new ArrayList<>();

    public interface OnCountryPickedListener {
        void onCountryPicked(CountryCode country, int flagResId);
    }

    private OnCountryPickedListener listener;

    /**
     * initView must run before setupList, because setupList reads the content view and the
     * RecyclerView that initView sets.
     */
    public CountryCodePopup(Context context, List<CountryCode> countryEntries, int widthInParent) {
        super(context);
        allCountries.addAll(countryEntries);

        initView(context, widthInParent);

        setupList();
    }

    private void setupList() {
        Context context = getContentView().getContext();

        adapter = new CountryAdapter();
        // The context is captured once here and reused to look up the flag resource for whichever
        // row is picked.
        adapter.setItemListener(country -> onCountryPicked(context, country));

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The popup starts with no filter, so every entry is shown until the first search fires.
        filteredCountries.addAll(allCountries);
        showCountries(filteredCountries);
    }

    private void initView(Context context, int widthInParent) {
        final View contentView = View.inflate(context, R.layout.wa_sdk_popup_country_number, null);
        setContentView(contentView);

        LogUtil.w(LogTags.TAG, "WAIntlDialingCodePopup: widthInParent:" + widthInParent);

        // The popup is made a few pixels wider than requested; showAnchoredTo shifts it left by
        // half of that extra width.
        setWidth(widthInParent + getOffsetPx());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the search EditText receive keyboard input inside the popup.
        setFocusable(true);

        EditText search = contentView.findViewById(R.id.wa_edt_search);
        search.addTextChangedListener(searchWatcher);

        recyclerView = contentView.findViewById(R.id.wa_recv_country_number);
        emptyView = contentView.findViewById(R.id.wa_tv_empty_data);
    }

    private final TextWatcher searchWatcher = new TextWatcher() {
        // Filtering runs on the main looper, so showCountries may touch the views directly.
        private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

        private boolean handleMessage(Message message) {
            filterCountries((String) message.obj);
            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            scheduleFilter(editable);
        }

        // 输入停止1秒后再过滤
        private void scheduleFilter(Editable editable) {
            // Removing the pending message restarts the one-second wait on each edit, so typing
            // "+8" then "+86" quickly filters only once, with "+86".
            handler.removeMessages(100);
            Message msg = new Message();
            msg.what = 100;
            msg.obj = editable.toString();
            handler.sendMessageDelayed(msg, 1000);
        }

        private void filterCountries(String text) {
            filteredCountries.clear();

            // An empty query restores the full list instead of matching nothing.
            if (TextUtils.isEmpty(text)) {
                filteredCountries.addAll(allCountries);
                showCountries(filteredCountries);
                return;
            }

            // One to five digits with an optional leading plus is read as a dialing code: "86" and
            // "+86" both qualify, "+123456" does not. Exactly two letters, all lower-case or all
            // upper-case, is read as a country code; any other text is matched against names.
            final boolean searchingByAreaCode = Pattern.matches("^[+]?\\d{1,5}$", text);
            final boolean searchingByCountry = Pattern.matches("^[a-z]{2}$|^[A-Z]{2}$", text);

            for (int i = 0; i < allCountries.size(); i++) {
                CountryCode countryEntry = allCountries.get(i);
                String name = countryEntry.getName();
                String countryCode = countryEntry.getCountryCode();
                String areaCode = "+" + countryEntry.getAreaCode();
                if (searchingByAreaCode) {
                    // This is a substring test on "+" plus the code, so "86" also matches "+886".
                    if (areaCode.contains(text)) {
                        filteredCountries.add(countryEntry);
                    }
                } else if (searchingByCountry) {
                    // The query is lower-cased but the stored code is not, so "CN" and "cn" both
                    // match only a stored code containing "cn".
                    if (countryCode.contains(text.toLowerCase())) {
                        filteredCountries.add(countryEntry);
                    }
                } else { // search by name
                    // Name matching ignores case on both sides and accepts any substring, so
                    // "land" matches every name containing it.
                    if (name.toLowerCase().contains(text.toLowerCase())) {
                        filteredCountries.add(countryEntry);
                    }
                }
            }

            showCountries(filteredCountries);
        }
    };

    private void onCountryPicked(Context context, CountryCode country) {
        LogUtil.d(LogTags.TAG, "选择国家：" + country.getName() + "，简码：" + country.getCountryCode() + "，区号：" + country.getAreaCode());

        // The listener is optional; without one, a pick only logs the choice and closes the popup.
        if (listener != null) {
            listener.onCountryPicked(country, IntlDialingCodeUtils.getFlagResId(context, country.getCountryCode()));
        }

        dismiss();
    }

    private void showCountries(ArrayList<CountryCode> countries) {
        // The adapter keeps its own copy, so later changes to filteredCountries do not affect the
        // rows until this runs again.
        adapter.countries.clear();
        adapter.countries.addAll(countries);
        adapter.notifyDataSetChanged();

        if (countries.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private int getOffsetPx() {
        // Converts 5dp to pixels and rounds to the nearest pixel; at density 2.75 that is 13.75 +
        // 0.5 = 14.25, giving 14.
        return (int) (5 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public void showAnchoredTo(View anchorView, ViewGroup parentView) {
        Rect anchorRect = new Rect();
        anchorView.getDrawingRect(anchorRect);
        // The anchor's rectangle is converted to the parent's coordinates, so left and top measure
        // how far the anchor sits from the parent's origin.
        parentView.offsetDescendantRectToMyCoords(anchorView, anchorRect);

        // showAsDropDown places the popup at the anchor's bottom-left; subtracting the anchor's
        // left moves it back to the parent's left edge, and half the extra width goes further
        // left. With left 40 and an offset of 14, offsetX is -47.
        int offsetX = -anchorRect.left - getOffsetPx() / 2;
        int offsetY = anchorRect.top;
        showAsDropDown(anchorView, offsetX, offsetY);
    }

    public void setListener(OnCountryPickedListener listener) {
        this.listener = listener;
    }

    private static class CountryViewHolder extends RecyclerView.ViewHolder {
        private ImageView flagView;
        private TextView nameView;
        private TextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);

            flagView = itemView.findViewById(R.id.wa_iv_flag);
            nameView = itemView.findViewById(R.id.wa_tv_name);
            codeView = itemView.findViewById(R.id.wa_tv_number);
        }

        public void bind(CountryCode country, CountryAdapter.OnItemClickListener itemClickListener) {
            Context context = itemView.getContext();
            String name = country.getName();
            String countryCode = country.getCountryCode();
            String areaCode = "+" + country.getAreaCode();

            flagView.setImageResource(IntlDialingCodeUtils.getFlagResId(context, countryCode));
            nameView.setText(name);
            codeView.setText(areaCode);

            // The click listener is set again on every bind because recycled holders are reused
            // for other countries.
            itemView.setOnClickListener(v -> {
                itemClickListener.onItemClick(country);
            });
        }
    }

    private static class CountryAdapter extends RecyclerView.Adapter<CountryViewHolder> {
        /**
         * showCountries fills this list directly; the adapter never changes it itself.
         */
        private final List<CountryCode> countries = new ArrayList<>();

        public interface OnItemClickListener {
            void onItemClick(CountryCode country);
        }

        private OnItemClickListener itemListener;

        @Override
        public int getItemCount() {
            return countries.size();
        }

        public void setItemListener(OnItemClickListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wa_sdk_item_country_number, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CountryViewHolder holder, int position) {
            CountryCode country = countries.get(position);
            holder.bind(country, this.itemListener);
        }
    }

}
