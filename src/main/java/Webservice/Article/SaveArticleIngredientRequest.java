/*
 * Builds the "save-article-ingredient" call; setIngredients turns the untyped list into Gson JSON
 * and sends that text as the single "ingredients" string.
 */
package Webservice.Article;

import Webservice.Base.WebServiceRequest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class SaveArticleIngredientRequest extends WebServiceRequest {

    public SaveArticleIngredientRequest(Context context) {
        setContext(context);
        setTag("save-article-ingredient");
    }

    public void setIngredients(ArrayList ingredients) {
        // Pretty printing only adds whitespace and line breaks; the value stays one JSON string.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String json = gson.toJson(ingredients);
        addParamToRequest("ingredients", json);
    }
}
