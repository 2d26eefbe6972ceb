/*
 * Builds a fixed catalog of background pictures as two parallel lists. getBackgroundGroups returns
 * ten groups of fifteen BackgroundItem objects, each pairing a small preview drawable with its
 * full-size drawable. getCategoryNames returns ten localized titles. The two lists are linked only
 * by position, so group i is labelled by title i; adding, removing or reordering a category in one
 * method without the same change in the other shifts every label after it. Both methods build new
 * lists on each call and keep no static state, and the titles are read through the application
 * singleton's resources.
 */
package app.backgrounds;

import com.Evtezo.memorablebackgroundchanger.R;
import com.Evtezo.memorablebackgroundchanger.utils.MyApplication;

import java.util.ArrayList;

/**
 * Has only static methods and no fields, so nothing is cached between calls; each call to
 * getBackgroundGroups builds 10 lists and 150 item objects again.
 */
public class BackgroundCatalog {

    /**
     * Create full data from images
     */
    public static ArrayList<ArrayList<BackgroundItem>> getBackgroundGroups() {
        // The outer list is filled in a fixed order (animals, blur, city, famous, floral, forest,
        // green, nature, sea, sky) by appending each inner list once it is complete, so the outer
        // index is the category index used with getCategoryNames. For example, groups.get(3) is
        // the famous list, and groups.get(3).get(0) holds pre_famous1 as thumbnail and famous1 as
        // image. Only integer resource IDs are stored, so no picture is decoded while the catalog
        // is built.
        ArrayList<ArrayList<BackgroundItem>> groups = new ArrayList<>();

        // Inner lists follow the drawable suffix order, so position j holds the pair numbered j +
        // 1, and position 14 is the last one, pre_animal15 and animal15. Every entry passes the
        // preview ID first and the full image ID second, matching the constructor's order of
        // thumbnail, then image.
        ArrayList<BackgroundItem> animals = new ArrayList<>();
        animals.add(new BackgroundItem(R.drawable.pre_animal1, R.drawable.animal1, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal2, R.drawable.animal2, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal3, R.drawable.animal3, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal4, R.drawable.animal4, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal5, R.drawable.animal5, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal6, R.drawable.animal6, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal7, R.drawable.animal7, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal8, R.drawable.animal8, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal9, R.drawable.animal9, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal10, R.drawable.animal10, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal11, R.drawable.animal11, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal12, R.drawable.animal12, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal13, R.drawable.animal13, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal14, R.drawable.animal14, "", false));
        animals.add(new BackgroundItem(R.drawable.pre_animal15, R.drawable.animal15, "", false));
        // Because this is the first append, index 0 of the outer list is the animals group; moving
        // this call, or any later one, changes which title from getCategoryNames lines up with
        // which group.
        groups.add(animals);
        
        // Second group, at outer index 1, paired with the blur title; its fifteen entries follow
        // the same preview-then-full pattern as the animals group.
        ArrayList<BackgroundItem> blur = new ArrayList<>();
        blur.add(new BackgroundItem(R.drawable.pre_blur1, R.drawable.blur1, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur2, R.drawable.blur2, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur3, R.drawable.blur3, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur4, R.drawable.blur4, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur5, R.drawable.blur5, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur6, R.drawable.blur6, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur7, R.drawable.blur7, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur8, R.drawable.blur8, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur9, R.drawable.blur9, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur10, R.drawable.blur10, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur11, R.drawable.blur11, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur12, R.drawable.blur12, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur13, R.drawable.blur13, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur14, R.drawable.blur14, "", false));
        blur.add(new BackgroundItem(R.drawable.pre_blur15, R.drawable.blur15, "", false));
        groups.add(blur);
        
        // Outer index 2, labelled by the city title at position 2 of getCategoryNames.
        ArrayList<BackgroundItem> city = new ArrayList<>();
        city.add(new BackgroundItem(R.drawable.pre_city1, R.drawable.city1, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city2, R.drawable.city2, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city3, R.drawable.city3, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city4, R.drawable.city4, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city5, R.drawable.city5, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city6, R.drawable.city6, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city7, R.drawable.city7, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city8, R.drawable.city8, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city9, R.drawable.city9, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city10, R.drawable.city10, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city11, R.drawable.city11, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city12, R.drawable.city12, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city13, R.drawable.city13, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city14, R.drawable.city14, "", false));
        city.add(new BackgroundItem(R.drawable.pre_city15, R.drawable.city15, "", false));
        groups.add(city);

        // Outer index 3, labelled by the famous_places string resource rather than one named
        // famous, so the title lookup relies on position alone, not on matching names.
        ArrayList<BackgroundItem> famous = new ArrayList<>();
        famous.add(new BackgroundItem(R.drawable.pre_famous1, R.drawable.famous1, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous2, R.drawable.famous2, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous3, R.drawable.famous3, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous4, R.drawable.famous4, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous5, R.drawable.famous5, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous6, R.drawable.famous6, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous7, R.drawable.famous7, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous8, R.drawable.famous8, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous9, R.drawable.famous9, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous10, R.drawable.famous10, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous11, R.drawable.famous11, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous12, R.drawable.famous12, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous13, R.drawable.famous13, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous14, R.drawable.famous14, "", false));
        famous.add(new BackgroundItem(R.drawable.pre_famous15, R.drawable.famous15, "", false));
        groups.add(famous);
        
        // Outer index 4, paired with the floral title.
        ArrayList<BackgroundItem> floral = new ArrayList<>();
        floral.add(new BackgroundItem(R.drawable.pre_floral1, R.drawable.floral1, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral2, R.drawable.floral2, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral3, R.drawable.floral3, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral4, R.drawable.floral4, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral5, R.drawable.floral5, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral6, R.drawable.floral6, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral7, R.drawable.floral7, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral8, R.drawable.floral8, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral9, R.drawable.floral9, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral10, R.drawable.floral10, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral11, R.drawable.floral11, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral12, R.drawable.floral12, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral13, R.drawable.floral13, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral14, R.drawable.floral14, "", false));
        floral.add(new BackgroundItem(R.drawable.pre_floral15, R.drawable.floral15, "", false));
        groups.add(floral);
        
        // Outer index 5, paired with the forest title.
        ArrayList<BackgroundItem> forest = new ArrayList<>();
        forest.add(new BackgroundItem(R.drawable.pre_forest1, R.drawable.forest1, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest2, R.drawable.forest2, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest3, R.drawable.forest3, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest4, R.drawable.forest4, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest5, R.drawable.forest5, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest6, R.drawable.forest6, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest7, R.drawable.forest7, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest8, R.drawable.forest8, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest9, R.drawable.forest9, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest10, R.drawable.forest10, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest11, R.drawable.forest11, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest12, R.drawable.forest12, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest13, R.drawable.forest13, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest14, R.drawable.forest14, "", false));
        forest.add(new BackgroundItem(R.drawable.pre_forest15, R.drawable.forest15, "", false));
        groups.add(forest);
        
        // Outer index 6; its title comes from the green_hill string resource at position 6,
        // another case where the group and resource names differ and only their order ties them
        // together.
        ArrayList<BackgroundItem> green = new ArrayList<>();
        green.add(new BackgroundItem(R.drawable.pre_green1, R.drawable.green1, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green2, R.drawable.green2, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green3, R.drawable.green3, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green4, R.drawable.green4, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green5, R.drawable.green5, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green6, R.drawable.green6, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green7, R.drawable.green7, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green8, R.drawable.green8, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green9, R.drawable.green9, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green10, R.drawable.green10, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green11, R.drawable.green11, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green12, R.drawable.green12, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green13, R.drawable.green13, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green14, R.drawable.green14, "", false));
        green.add(new BackgroundItem(R.drawable.pre_green15, R.drawable.green15, "", false));
        groups.add(green);
        
        // Outer index 7, paired with the nature title.
        ArrayList<BackgroundItem> nature = new ArrayList<>();
        nature.add(new BackgroundItem(R.drawable.pre_nature1, R.drawable.nature1, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature2, R.drawable.nature2, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature3, R.drawable.nature3, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature4, R.drawable.nature4, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature5, R.drawable.nature5, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature6, R.drawable.nature6, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature7, R.drawable.nature7, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature8, R.drawable.nature8, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature9, R.drawable.nature9, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature10, R.drawable.nature10, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature11, R.drawable.nature11, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature12, R.drawable.nature12, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature13, R.drawable.nature13, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature14, R.drawable.nature14, "", false));
        nature.add(new BackgroundItem(R.drawable.pre_nature15, R.drawable.nature15, "", false));
        groups.add(nature);
        
        // Outer index 8, paired with the sea title.
        ArrayList<BackgroundItem> sea = new ArrayList<>();
        sea.add(new BackgroundItem(R.drawable.pre_sea1, R.drawable.sea1, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea2, R.drawable.sea2, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea3, R.drawable.sea3, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea4, R.drawable.sea4, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea5, R.drawable.sea5, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea6, R.drawable.sea6, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea7, R.drawable.sea7, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea8, R.drawable.sea8, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea9, R.drawable.sea9, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea10, R.drawable.sea10, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea11, R.drawable.sea11, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea12, R.drawable.sea12, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea13, R.drawable.sea13, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea14, R.drawable.sea14, "", false));
        sea.add(new BackgroundItem(R.drawable.pre_sea15, R.drawable.sea15, "", false));
        groups.add(sea);
        
        // Last group, at outer index 9; a category appended after it needs its title appended
        // after the sky title as well, so both lists keep the same size.
        ArrayList<BackgroundItem> sky = new ArrayList<>();
        sky.add(new BackgroundItem(R.drawable.pre_sky1, R.drawable.sky1, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky2, R.drawable.sky2, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky3, R.drawable.sky3, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky4, R.drawable.sky4, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky5, R.drawable.sky5, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky6, R.drawable.sky6, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky7, R.drawable.sky7, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky8, R.drawable.sky8, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky9, R.drawable.sky9, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky10, R.drawable.sky10, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky11, R.drawable.sky11, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky12, R.drawable.sky12, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky13, R.drawable.sky13, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky14, R.drawable.sky14, "", false));
        sky.add(new BackgroundItem(R.drawable.pre_sky15, R.drawable.sky15, "", false));
        groups.add(sky);
        
        // Ten groups of fifteen give 150 items; the caller gets a newly built list it may change
        // without affecting later calls.
        return groups;
    }

    /**
     * Returns the titles in the same order in which getBackgroundGroups builds its groups, so both
     * lists hold ten entries with matching indexes. Each title is looked up from the application
     * resources when this method runs, so it follows the locale in effect at that moment.
     */
    public static ArrayList<String> getCategoryNames() {
        // Built new on each call, so a caller may edit it freely, but sorting or filtering it
        // breaks the index match with the groups.
        ArrayList<String> categoryNamesList = new ArrayList<>();
        // Every lookup goes through MyApplication.getInstance(), so this method depends on that
        // instance being available when it is called.
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.animal));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.blur));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.city));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.famous_places));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.floral));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.forest));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.green_hill));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.nature));
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.sea));
        // The last title, at index 9, labels the sky group.
        categoryNamesList.add(MyApplication.getInstance().getResources().getString(R.string.sky));
        return categoryNamesList;
    }
}
