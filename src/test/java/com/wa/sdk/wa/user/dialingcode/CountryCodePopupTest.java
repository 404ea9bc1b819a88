/*
 * Opens the country-code popup on four entries below an anchor and reads back the rows its
 * RecyclerView lays out, to test the delayed search filter and row taps. shown() measures the list
 * at 300 px wide and up to 1000 px tall and lays it out so its rows exist as children. It then
 * joins each row's name and number text. search() types text and advances the clock one second so
 * the filter has applied.
 */
package com.wa.sdk.wa.user.dialingcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wa.sdk.wa.R;
import com.wa.sdk.wa.common.entity.CountryCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryCodePopupTest {

    private Activity activity;
    private FrameLayout parent;
    private View anchor;
    private CountryCodePopup popup;
    private RecyclerView list;
    private EditText search;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        anchor = new View(activity);
        parent.addView(anchor, 300, 40);
        activity.setContentView(parent);
        popup = new CountryCodePopup(activity, Arrays.asList(new CountryCode("China", "cn", "86"),
                new CountryCode("Chad", "td", "235"), new CountryCode("Canada", "ca", "1"), new CountryCode("Germany", "de", "49")), 300);
        popup.showAnchoredTo(anchor, parent);
        shadowOf(Looper.getMainLooper()).idle();
        list = popup.getContentView().findViewById(R.id.wa_recv_country_number);
        search = popup.getContentView().findViewById(R.id.wa_edt_search);
    }

    private List<String> shown() {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 300, 1000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.wa_tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.wa_tv_number)).getText());
        }
        return rows;
    }

    private List<String> search(String text) {
        search.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shown();
    }

    @Test
    public void filtersByNameAreaCodeOrCountryLettersOneSecondAfterTyping() {
        // The filter runs one second after typing: at 999 ms all four rows remain, and at 1000 ms
        // only China matches "chi".
        search.setText("chi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(4, shown().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("China +86"), shown());

        // Matching is case-insensitive over name ("Ch" gives China and Chad), dialing code with or
        // without "+" ("23" gives Chad) and country letters ("DE", "cn"). An empty query shows all
        // rows, and no match hides the list and shows the empty-data view.
        assertEquals(Arrays.asList("China +86", "Chad +235"), search("Ch"));
        assertEquals(Arrays.asList("China +86"), search("+86"));
        assertEquals(Arrays.asList("Chad +235"), search("23"));
        assertEquals(Arrays.asList("Germany +49"), search("DE"));
        assertEquals(Arrays.asList("China +86"), search("cn"));
        assertEquals(4, search("").size());
        search("xyz");
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.wa_tv_empty_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void showsEveryCountryAndATappedRowGoesToTheListenerAndClosesThePopup() {
        List<String> picked = new ArrayList<>();
        // The listener receives the tapped entry and a flag resource. For Canada that is the
        // placeholder flag, and the tap also closes the popup.
        popup.setListener((country, flagResId) -> picked.add(country.getCountryCode() + " " + flagResId));
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("China +86", "Chad +235", "Canada +1", "Germany +49"), shown());
        assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.wa_iv_flag)).getDrawable());
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("ca " + R.drawable.wa_sdk_ic_flag_placeholder), picked);
        assertFalse(popup.isShowing());
    }
}
