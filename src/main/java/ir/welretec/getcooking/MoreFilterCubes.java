/*
 * Shows a three-column grid of filter cubes fetched from the server, under a title taken from a
 * cube passed in by the launching intent. onCreate binds the views, sets the title, then sends a
 * FilterCubesRequest of type _TYPE_OTHER_. The listener swaps the loading view for the grid on
 * success, or for the empty view on error. The grid is built only inside the success callback, so
 * the RecyclerView has neither adapter nor layout manager until the response arrives.
 */
package ir.welretec.getcooking;

import Adapters.DataModelAdapters.FilterCubeAdapter;

import DataModels.FilterCube;

import Views.OptimizedImageView;
import Views.TextViewFont;

import Webservice.Base.WebServiceResponseListener;
import Webservice.General.FilterCubesRequest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFilterCubes extends AppCompatActivity {
    public Context context;

    public OptimizedImageView coverImage;
    public ImageButton backButton;
    public TextViewFont titleView;

    public RecyclerView recyclerView;

    public LinearLayout loadingView;
    public LinearLayout emptyView;


    public FilterCube filterCube;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_filter_cubes);

        coverImage = (OptimizedImageView) findViewById(R.id.oivCover);
        backButton = (ImageButton) findViewById(R.id.ibBack);
        titleView = (TextViewFont) findViewById(R.id.tvTitle);
        loadingView = (LinearLayout) findViewById(R.id.llLoading);
        emptyView = (LinearLayout) findViewById(R.id.llEmptyView);
        recyclerView = (RecyclerView) findViewById(R.id.rvRecycler);

        context = this;

        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        // The launching intent must carry a Serializable FilterCube under "filter_cube". Only its
        // name is read here, and the request below does not take it.
        filterCube = (FilterCube) getIntent().getSerializableExtra("filter_cube");

        titleView.setText(filterCube.getName());

        FilterCubesRequest filterCubesRequest = new FilterCubesRequest(context);
        filterCubesRequest.setType(FilterCube._TYPE_OTHER_);
        filterCubesRequest.send(new WebServiceResponseListener() {
            @Override
            public void _RESULT_OK(String message, JSONObject data) {
                try{

                    // The loading view is hidden before parsing, so a JSONException from a missing
                    // or malformed "filter_cubes" array leaves it hidden and only prints the trace
                    // below.
                    loadingView.setVisibility(View.GONE);

                    ArrayList<FilterCube> filterCubes = FilterCube.parse(data.getJSONArray("filter_cubes"));

                    FilterCubeAdapter filterCubeAdapter = new FilterCubeAdapter(context, filterCubes, false);
                    // The adapter gets the empty view before it is attached. handelEmptyView at
                    // the end of this block then runs with the adapter and layout manager both in
                    // place.
                    filterCubeAdapter.setEmptyView(emptyView);


                    recyclerView.setAdapter(filterCubeAdapter);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                    // Every position takes one span of three, so tiles fill rows of three; for
                    // example, the fourth item opens the second row.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(gridLayoutManager);
                    filterCubeAdapter.handelEmptyView();

                }catch (JSONException jsone){
                    jsone.printStackTrace();
                }
            }

            // On error the loading view gives way to the empty view.
            @Override
            public void _RESULT_ERROR(int code, String message) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
