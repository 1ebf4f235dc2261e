/*
 * Full-screen viewer for one recipe step's image. The step arrives as a serializable "recipe"
 * extra, its image_url is loaded into the image view, and a tap anywhere on the root layout closes
 * the screen.
 */
package ir.welretec.getcooking;

import DataModels.ArticleRecipes;

import Views.CircleImageView11;
import Views.OptimizedImageView;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class StepsImageActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Finishing with no enter animation and a fade-out exit replaces the default transition.
        // This applies to both the back key and the tap on the layout, which routes here.
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_image);

        OptimizedImageView imageView = (CircleImageView11) findViewById(R.id.oivImageStep);
        ArticleRecipes recipes = (ArticleRecipes) getIntent().getSerializableExtra("recipe");
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rvRelative);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When the extra is missing, the screen closes without loading an image.
        if (recipes == null) {
            finish();
            return;
        }
        imageView.setImageUrl(recipes.image_url);
    }
}
