/*
 * Hosts the podcast tabs (bookmarked, liked, new) in a ViewPager with one shared search box. Each
 * tab keeps its own search text in searchKeys, indexed by page position, and switching pages
 * writes the stored text back into the box. The search button checks which fragment type the
 * current page holds, saves the raw text in that fragment's slot, puts the trimmed text in its
 * articleFilter, resets paging and calls its load.
 */
package ir.welretec.getcooking;

import Adapters.FragmentAdapters.PodcastFragmentsAdapter;

import Fragments.Podcast.BookmarkedPodcastsFragment;
import Fragments.Podcast.LikedPodcastsFragment;
import Fragments.Podcast.NewPodcastsFragment;

import Helpers.ConfigActivity;

import Views.EditTextFont;
import Views.OptimizedImageView;
import Views.TabLayoutFont;
import Views.TextViewFont;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class PodcastsActivity extends AppCompatActivity {
    public Context context;

    public OptimizedImageView coverImage;
    public TextViewFont titleView;
    public TabLayoutFont tabLayout;
    public ViewPager viewPager;
    public EditTextFont searchEditText;
    public ImageButton backButton;
    public ImageButton searchButton;
    public ImageButton clearButton;

    /**
     * The search handler fixes the slot order: 0 bookmarked, 1 liked, 2 new. Page positions must
     * follow the same order for onPageSelected to restore the right text. selectedIndex starts at
     * 2, the new podcasts slot.
     */
    public int selectedIndex = 2;
    public ArrayList<String> searchKeys = new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        ConfigActivity.setLanguage(this, "en");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcasts);

        context = this;

        ConfigActivity.setColorStatusBar(this, getWindow(), R.color.colorPrimaryDark);

        searchButton = (ImageButton) findViewById(R.id.ibSearch);
        titleView = (TextViewFont) findViewById(R.id.tvTitle);
        searchEditText = (EditTextFont) findViewById(R.id.etSearch);
        clearButton = (ImageButton) findViewById(R.id.ibClear);
        coverImage = (OptimizedImageView) findViewById(R.id.oivCover);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        viewPager = (ViewPager) findViewById(R.id.vpPager);
        tabLayout = (TabLayoutFont) findViewById(R.id.tlTab);

        PodcastFragmentsAdapter adapter = new PodcastFragmentsAdapter(getSupportFragmentManager());

        // One empty slot per tab. onPageSelected indexes this list by page position, so it needs
        // an entry for every page.
        searchKeys.add("");
        searchKeys.add("");
        searchKeys.add("");

        clearButton.setVisibility(View.GONE);

        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so fragments keep their filters and lists
        // across tab switches. ViewPager clamps setCurrentItem(3) to the last page when the
        // adapter has fewer items.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(3);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                // Setting the text fires the TextWatcher below, so the clear button follows the
                // restored text.
                searchEditText.setText(searchKeys.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchButton.setOnClickListener(view -> {
            if(adapter.getItem(selectedIndex) instanceof NewPodcastsFragment){
                // The saved text is untrimmed so the box shows exactly what was typed, while the
                // filter gets the trimmed key. Page 1 and reachedEnd false reset the paging state
                // before load.
                searchKeys.set(2, searchEditText.getText().toString());
                NewPodcastsFragment fragment = (NewPodcastsFragment)adapter.getItem(selectedIndex);

                fragment.articleFilter.searchKey = searchEditText.getTrimedText();
                fragment.articleFilter.page = 1;
                fragment.reachedEnd = false;

                fragment.load();
            }
            else if(adapter.getItem(selectedIndex) instanceof LikedPodcastsFragment){
                searchKeys.set(1, searchEditText.getText().toString());
                LikedPodcastsFragment fragment = (LikedPodcastsFragment)adapter.getItem(selectedIndex);

                fragment.articleFilter.searchKey = searchEditText.getTrimedText();
                // The liked and bookmarked tabs also set their own filter flag on each search.
                fragment.articleFilter.only_liked_articles = true;
                fragment.articleFilter.page = 1;
                fragment.reachedEnd = false;

                fragment.load();
            }
            else if(adapter.getItem(selectedIndex) instanceof BookmarkedPodcastsFragment){
                searchKeys.set(0, searchEditText.getText().toString());
                BookmarkedPodcastsFragment fragment = (BookmarkedPodcastsFragment)adapter.getItem(selectedIndex);

                fragment.articleFilter.searchKey = searchEditText.getTrimedText();
                fragment.articleFilter.bookmarked_page = true;
                fragment.articleFilter.page = 1;
                fragment.reachedEnd = false;

                fragment.load();
            }
        });

        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        titleView.setText("پادکست");

        // The keyboard's search action is consumed here but starts no search; only the search
        // button runs one.
        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                return true;
            }
            return false;
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed length decides, so text of only spaces keeps the clear button hidden.
                if(searchEditText.getTrimedText().length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        clearButton.setOnClickListener((view -> {
            // The emptied text fires the watcher above, which hides the clear button.
            searchEditText.setText("");
        }));

        // A podcast tile's search key (FilterCubeAdapter) searches the new podcasts tab, shown
        // first, whose first load reads it.
        if (getIntent().hasExtra("search_key")) {
            searchEditText.setText(getIntent().getStringExtra("search_key"));
            // The raw text goes to slot 2 so the box shows it again when the new podcasts page is
            // reselected.
            searchKeys.set(2, searchEditText.getText().toString());
            ((NewPodcastsFragment) adapter.getItem(2)).articleFilter.searchKey = searchEditText.getTrimedText();
        }
    }


}
