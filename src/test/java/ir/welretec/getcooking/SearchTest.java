/*
 * Robolectric tests that drive the search screens (article picker, ingredient picker,
 * JustForYouActivity, podcast search and suggestions) against a local API server started for each
 * test. Each test builds real activities and feeds them text, taps and seek-bar drags through the
 * small static helpers. It then polls with TestApi.idleUntil until the list shows the expected ids
 * or row counts. setUp starts the server before configs are loaded, because loadConfigs fetches
 * them from it, and tearDown stops it. ids and size read the RecyclerView's adapter directly, so
 * no layout pass is needed before an assertion.
 */
package ir.welretec.getcooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import Adapters.DataModelAdapters.ArticleAdapter;
import Adapters.DataModelAdapters.SearchPageAdapter;
import Adapters.FragmentAdapters.PodcastFragmentsAdapter;
import Fragments.Podcast.NewPodcastsFragment;
import DataModels.Article;
import Helpers.SharedPrefrence;
import Managers.UserManager;
import Webservice.General.TagsRequest;
import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Tests also change this server's configs and copy its records to build longer result lists.
     */
    ApiServer s;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        s = TestApi.start();
        // Runs before any activity is built, so each test starts from UserManager's reset state
        // rather than from a login made by an earlier test.
        UserManager.invalidate();
        TestApi.loadConfigs(app);
    }

    @After
    public void tearDown() {
        // Also reached after a test has already stopped the server itself.
        s.stop();
    }

    /** Article ids of the list; "*" the picker's first static row, "-" a title row. */
    static String ids(RecyclerView rv) {
        // Reads mDataset, so the string follows the adapter's own list even when no rows are laid
        // out. Articles 5, 3 and 2 under the static row give "*,5,3,2", and a title row between
        // matches gives "5,3,-,2".
        StringBuilder b = new StringBuilder();
        for (Article a : ((ArticleAdapter) rv.getAdapter()).mDataset)
            b.append(b.length() > 0 ? "," : "").append(a.is_article_picker_first_static_item ? "*" : a.isTitle() ? "-" : "" + a.id);
        return b.toString();
    }

    static int size(RecyclerView rv) {
        // Returns -1 while no adapter is attached, so a wait such as size == 3 keeps polling
        // instead of throwing before the screen sets its adapter.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Binds the last row, as scrolling to it does: the adapter asks for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        RecyclerView.Adapter ad = rv.getAdapter();
        int p = ad.getItemCount() - 1;
        // The holder is created for the row's own view type, so the adapter's bind code for that
        // kind of row runs on the last position.
        ad.bindViewHolder(ad.createViewHolder(rv, ad.getItemViewType(p)), p);
    }

    static void search(TextView field, String key) {
        field.setText(key);
        // Fires the field's editor-action listener, as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone never calls onStopTrackingTouch, so the listener the shadow recorded
        // is called directly, as lifting a finger would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void pickerSearchesByTagWithSortFiltersPagingAndStrips() {
        // Twenty copies of article 1 make the tag search longer than one page.
        s.copy("articles", 1, 20);
        ArticlePickerActivity a = Robolectric.buildActivity(ArticlePickerActivity.class).setup().get();
        // Waits both for the search page (a header and two strips) and for the filter ranges that
        // set the calorie bar's maximum.
        TestApi.idleUntil(() -> size(a.recyclerView) == 3 && a.calorieSeekBar.getMax() == 780); // header + 2 strips
        a.searchButton.performClick();
        a.searchEditText.setText("خور");
        TestApi.idleUntil(() -> a.suggestionLayout.getChildCount() == 1); // the tag "خورش"
        a.suggestionLayout.getChildAt(0).performClick();
        // 21 rows are the static first row plus a first page of 20.
        TestApi.idleUntil(() -> size(a.recyclerView) == 21);
        scrollToEnd(a.recyclerView);
        // The second page adds the one remaining match, giving 22 rows and setting noMoreArticles.
        TestApi.idleUntil(() -> size(a.recyclerView) == 22 && a.noMoreArticles);

        search(a.searchEditText, "زعفران");
        TestApi.idleUntil(() -> ids(a.recyclerView).equals("*,5,3,2"));
        a.sortSpinner.setSelection(4); // shortest cooking time first
        TestApi.idleUntil(() -> ids(a.recyclerView).equals("*,2,5,3"));
        // Each drag narrows the same result set: the duration limit drops 3, the rate limit drops
        // 2, and the calorie limit leaves nothing.
        drag(a.durationSeekBar, 199);
        TestApi.idleUntil(() -> ids(a.recyclerView).equals("*,2,5"));
        drag(a.rateSeekBar, 4);
        TestApi.idleUntil(() -> ids(a.recyclerView).equals("*,5"));
        drag(a.calorieSeekBar, 399);
        TestApi.idleUntil(() -> a.emptyViewLayout.getVisibility() == View.VISIBLE);
        // Clearing the calorie limit brings article 5 back under the two remaining filters.
        a.calorieClearButton.performClick();
        TestApi.idleUntil(() -> ids(a.recyclerView).equals("*,5"));
        // A layout pass is needed before findViewHolderForAdapterPosition returns a holder.
        // Position 1 is article 5, after the static row.
        a.recyclerView.layout(0, 0, 1080, 1920);
        a.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the delayed click handling run before the started activity is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(5, ((Article) shadowOf(a).getNextStartedActivity().getSerializableExtra("article")).id);

        search(a.searchEditText, "  "); // an empty key: the strips again
        TestApi.idleUntil(() -> a.recyclerView.getAdapter() instanceof SearchPageAdapter);
        // With the search page turned off, a new picker lists articles straight away: 20 rows in
        // an ArticleAdapter with no static row.
        s.setConfig("is_show_search_page_items", "false");
        TestApi.loadConfigs(app);
        ArticlePickerActivity off = Robolectric.buildActivity(ArticlePickerActivity.class).setup().get();
        TestApi.idleUntil(() -> size(off.recyclerView) == 20 && off.recyclerView.getAdapter() instanceof ArticleAdapter);
        // A search_key extra starts the picker on that tag. page reaching 2 shows that the first
        // page has arrived.
        ArticlePickerActivity keyed = Robolectric.buildActivity(ArticlePickerActivity.class, new Intent().putExtra("search_key", "خورش")).setup().get();
        TestApi.idleUntil(() -> keyed.articleFilter.page == 2);
        TestApi.send(new TagsRequest(app)); // a later round trip: any second page-1 reply has landed by now
        assertEquals(21, size(keyed.recyclerView)); // listed once
    }

    static void pick(ArticlePickerByIngredientActivity a, String name) {
        a.searchEditText.setText(name);
        // The suggestion must match the typed name as well as be the only one, so a suggestion
        // left from earlier text is never clicked.
        TestApi.idleUntil(() -> a.suggestionLayout.getChildCount() == 1
                && ((TextView) a.suggestionLayout.getChildAt(0).findViewById(R.id.tvName)).getText().toString().equals(name));
        a.suggestionLayout.getChildAt(0).performClick();
    }

    @Test
    public void ingredientChipsSaveAndListExactMatchesFirst() {
        ArticlePickerByIngredientActivity a = Robolectric.buildActivity(ArticlePickerByIngredientActivity.class).setup().get();
        // Waits for the suggestion list the screen shows before anything is typed.
        TestApi.idleUntil(() -> a.suggestionLayout.getChildCount() > 10);
        pick(a, "زعفران");
        TestApi.idleUntil(() -> size(a.recyclerView) == 3);
        assertEquals("5,3,2", ids(a.recyclerView));
        pick(a, "برنج");
        // Articles holding both ingredients come first. A title row then separates article 2,
        // which holds only one.
        TestApi.idleUntil(() -> ids(a.recyclerView).equals("5,3,-,2"));
        // The save request names both ingredients in the order they were picked.
        assertTrue(s.lastRequest("save-article-ingredient").matches(".*زعفران.*برنج.*"));

        pick(a, "برنج"); // already chosen: no chip, no reload
        // The repeated pick left the chip count at two.
        assertEquals(2, a.chipHolder.getChildCount());
        // Child 1 is the first ingredient picked, so new chips are placed before older ones.
        a.chipHolder.getChildAt(1).performClick(); // drops زعفران
        TestApi.idleUntil(() -> ids(a.recyclerView).equals("5,3"));
        // Typing alone, with no search action, is enough for the empty view to appear for a name
        // with no match.
        a.searchEditText.setText("ناموجود");
        TestApi.idleUntil(() -> a.ingredientEmptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void justForYouPagesSearchesAndOpensSuggestionsOrLogin() {
        // Twenty copies of article 4 make the list run to a second page; 26 rows in all are
        // expected.
        s.copy("articles", 4, 20);
        TestApi.login(s, "09120000001");
        JustForYouActivity a = Robolectric.buildActivity(JustForYouActivity.class).setup().get();
        TestApi.idleUntil(() -> size(a.recyclerView) == 20);
        scrollToEnd(a.recyclerView);
        TestApi.idleUntil(() -> size(a.recyclerView) == 26 && a.endReached);
        search(a.searchEditText, "خورش");
        TestApi.idleUntil(() -> size(a.recyclerView) == 1);
        // Clearing the search reloads the first page of 20.
        a.clearButton.performClick();
        TestApi.idleUntil(() -> size(a.recyclerView) == 20);

        a.favButton.performClick();
        // getShortClassName begins with "." for classes in the app's own package.
        assertEquals(".SuggestionsActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
        // Once the user has signed out, the same button opens the login screen instead.
        UserManager.exitUser(a);
        a.favButton.performClick();
        assertEquals(".LoginRegisterActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
    }

    /**
     * Each screen first runs a search with a single result, then one with more than a page, and
     * must still page on. So the one-result search must not leave the list marked as finished.
     */
    @Test
    public void listsPageOnAfterAShortSearch() {
        s.copy("articles", 6, 20); // 21 hold "گوجه"; "شله" and "ادویه" one each
        s.copy("articles", 7, 20); // 21 podcasts hold "برنج"
        ArticlePickerActivity p = Robolectric.buildActivity(ArticlePickerActivity.class).setup().get();
        TestApi.idleUntil(() -> size(p.recyclerView) == 3); // the search pages first
        search(p.searchEditText, "شله");
        TestApi.idleUntil(() -> size(p.recyclerView) == 2); // "*,5"
        search(p.searchEditText, "گوجه");
        // 21 rows are the static row plus a first page of 20.
        TestApi.idleUntil(() -> size(p.recyclerView) == 21);
        scrollToEnd(p.recyclerView);
        TestApi.idleUntil(() -> size(p.recyclerView) == 22);

        ArticlePickerByIngredientActivity i = Robolectric.buildActivity(ArticlePickerByIngredientActivity.class).setup().get();
        // This ingredient matches one article.
        pick(i, "شکر");
        TestApi.idleUntil(() -> size(i.recyclerView) == 1);
        pick(i, "گوجه فرنگی");
        TestApi.idleUntil(() -> i.articleFilter.page == 2);
        // Dropping the first chip leaves the second ingredient alone. Its list reloads from page
        // 1, which brings page back to 2 with 20 rows.
        i.chipHolder.getChildAt(1).performClick(); // drops شکر
        TestApi.idleUntil(() -> i.articleFilter.page == 2 && size(i.recyclerView) == 20);
        scrollToEnd(i.recyclerView);
        TestApi.idleUntil(() -> size(i.recyclerView) == 21);

        JustForYouActivity f = Robolectric.buildActivity(JustForYouActivity.class).setup().get();
        TestApi.idleUntil(() -> size(f.recyclerView) == 20);
        search(f.searchEditText, "شله");
        TestApi.idleUntil(() -> size(f.recyclerView) == 1);
        search(f.searchEditText, "گوجه");
        TestApi.idleUntil(() -> size(f.recyclerView) == 20);
        scrollToEnd(f.recyclerView);
        TestApi.idleUntil(() -> size(f.recyclerView) == 21);

        PodcastsActivity a = Robolectric.buildActivity(PodcastsActivity.class).setup().get();
        // The podcast search is checked on the pager's third fragment, which is reached through
        // its adapter's fragment list.
        NewPodcastsFragment n = (NewPodcastsFragment) ((PodcastFragmentsAdapter) a.viewPager.getAdapter()).fragments.get(2);
        TestApi.idleUntil(() -> n.adapter != null);
        a.searchEditText.setText("ادویه");
        a.searchButton.performClick();
        // page reaching 2 marks the first page of this search, here a single podcast.
        TestApi.idleUntil(() -> n.articleFilter.page == 2 && n.adapter.getItemCount() == 1);
        a.searchEditText.setText("برنج");
        a.searchButton.performClick();
        TestApi.idleUntil(() -> n.articleFilter.page == 2 && n.adapter.getItemCount() == 20);
        scrollToEnd(n.recyclerView);
        TestApi.idleUntil(() -> n.adapter.getItemCount() == 21);
    }

    @Test
    public void listsAddPagesInPlaceAndHideTheirLoadingWhenARequestFails() {
        s.copy("articles", 6, 20); // 21 hold "گوجه"
        ArticlePickerByIngredientActivity i = Robolectric.buildActivity(ArticlePickerByIngredientActivity.class, new Intent().putExtra("search_key", "گوجه")).setup().get();
        JustForYouActivity f = Robolectric.buildActivity(JustForYouActivity.class).setup().get();
        ArticlePickerActivity k = Robolectric.buildActivity(ArticlePickerActivity.class, new Intent().putExtra("search_key", "گوجه")).setup().get();
        // The keyed article picker has 21 rows because of its static first row; the other two
        // lists have 20.
        TestApi.idleUntil(() -> size(i.recyclerView) == 20 && size(f.recyclerView) == 20 && size(k.recyclerView) == 21);
        // Records the inserts on f's adapter. The assert below expects entry 1 to equal 20, the
        // row count before the new page.
        int[] at = TestApi.inserts(f.recyclerView.getAdapter());
        scrollToEnd(i.recyclerView); // no ingredient chosen: page 2 shows the overlay too
        scrollToEnd(f.recyclerView);
        // f is only required to pass 20, because the size of its second page is not fixed here.
        TestApi.idleUntil(() -> size(i.recyclerView) == 21 && size(f.recyclerView) > 20);
        assertEquals(View.GONE + " 20", i.loadingLayout.getVisibility() + " " + at[1]);

        // From here on every request fails: a next page for k, a clear for i, and first loads for
        // p and g.
        s.stop();
        scrollToEnd(k.recyclerView);
        i.clearButton.performClick();
        ArticlePickerActivity p = Robolectric.buildActivity(ArticlePickerActivity.class).setup().get(); // the search pages
        JustForYouActivity g = Robolectric.buildActivity(JustForYouActivity.class).setup().get();
        // Each screen's loading indicator must be hidden again after its request fails.
        TestApi.idleUntil(() -> k.progressBar.getVisibility() == View.GONE && i.loadingLayout.getVisibility() == View.GONE
                && p.loadingLayout.getVisibility() == View.GONE && g.loadingView.getVisibility() == View.GONE);
        // The failure toast text is read through HomeTabsTest's helper.
        assertEquals("خطا در ارتباط با سرور", HomeTabsTest.toast());
    }

    @Test
    public void chosenSuggestionsAreSentAndShapeForYou() {
        SuggestionsActivity guest = Robolectric.buildActivity(SuggestionsActivity.class).setup().get();
        TestApi.idleUntil(() -> guest.chipGroup.getChildCount() == 6);
        guest.chipGroup.getChildAt(2).performClick();
        // No request is sent for a guest. The choice is only marked as unsent in shared
        // preferences.
        guest.selectButton.performClick(); // no user: kept to send later
        assertEquals("no", SharedPrefrence.read(app, "is_suggest_send"));
        assertEquals(null, s.lastRequest("update-user-suggestions"));

        TestApi.login(s, "09120000001");
        JustForYouActivity forYou = Robolectric.buildActivity(JustForYouActivity.class).setup().get();
        // After login the list shows 6 rows, before the new choice is sent.
        TestApi.idleUntil(() -> size(forYou.recyclerView) == 6);
        // Pass 0 finds chip 2 unchecked, picks it and waits for the send flag. Pass 1 opens a new
        // screen and expects that chip already checked.
        for (int pass = 0; pass < 2; pass++) {
            SuggestionsActivity a = Robolectric.buildActivity(SuggestionsActivity.class).setup().get();
            TestApi.idleUntil(() -> a.chipGroup.getChildCount() == 6);
            assertEquals(pass == 1, ((Chip) a.chipGroup.getChildAt(2)).isChecked()); // the user's choice is marked
            if (pass == 0) {
                a.chipGroup.getChildAt(2).performClick();
                a.selectButton.performClick();
                TestApi.idleUntil(() -> "yes".equals(SharedPrefrence.read(app, "is_suggest_send")));
            }
        }
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(forYou.swipeRefresh, "mListener")).onRefresh();
        // After the refresh, the list holds only article 5, following the choice sent in pass 0.
        TestApi.idleUntil(() -> "5".equals(ids(forYou.recyclerView)));
    }
}
