/*
 * Builds complete HTML documents as strings for the app to display: a fixed disclaimer page whose
 * colours come from the caller, and a recipe page assembled from a catalog entry, its details and
 * an optional list of nutrient amounts. Nothing is kept between calls, so one instance can serve
 * any number of pages. The recipe builder appends to a single StringBuilder in document order:
 * style block, header card, then the ingredient, method and nutrition sections, each gated by its
 * own flag. Values from the data objects and string resources are written into the markup
 * unchanged.
 */
package cc.seltavik.com.chefchili.utils;

import android.app.Activity;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.dto.AmountEntry;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.RecipeDetails;
import cc.seltavik.com.chefchili.dto.TagsKeyVal;

import com.seltavik.cc.street_food.R;

import java.util.ArrayList;
import java.util.List;

public class HtmlPageBuilder {

    /**
     * The color argument becomes the body background, and upColor becomes the text colour of the
     * headings, cstyle and pstyle classes. Both are spliced straight into the CSS, so they must
     * already be valid CSS colour values such as "#ffffff". The script, stylesheet and font URLs
     * are relative, so they resolve against whatever base URL the page is loaded with.
     */
    public String buildDisclaimerHtml(String color,String upColor) throws Exception {
        // Apart from the two colours the page is a constant: a disclaimer section followed by a
        // DMCA notice section, each made of pstyle paragraphs inside a container row.
        String disclaimer = ""+
                "<html>\n" +
                "<head>\n" +
                "\t<script src=\"js/jquery.js\"></script>\n" +
                "\t<link href=\"css/bootstrap.min.css\" rel=\"stylesheet\">\n" +
                "\t<script src=\"js/bootstrap.min.js\"></script>\n" +
                "\t<style>\n" +

                "\t\t@font-face {\n" +
                "\t\tfont-family:raleway;\n" +
                "\t\tsrc: url(Raleway-Regular.ttf);\n" +
                "\t\t}\n" +
                "\t\tbody\n" +
                "\t\t{\n" +
                "\t\tbackground-color:"+color+";\n" +
                "\t\tfont-family: raleway;\n" +
                "\t\t}\n" +
                "\t\t.headings\n" +
                "\t\t{\n" +
                "\t\tfont-size:20px;\n" +
                "\t\tfont-family: Times New Roman;\n" +
                "\t\ttext-align:center;\n" +
                "\t\tfont-weight:bold;\n" +
                "\t\tfont-family: raleway;\n" +
                "       color:"+upColor+";\n" +
                "\t\t}\n" +
                "\t\t.cstyle\n" +
                "\t\t{\n" +
                "       color:"+upColor+";\n" +
                "\t\tfont-size:18px;\n" +
                "\t\tfont-family: raleway;\n" +
                "\n" +
                "\t\t}\n" +
                "\t\t.pstyle\n" +
                "\t\t{\n" +
                "\t\tfont-size:16px;\n" +
                "\t\ttext-align: justify;\n" +
                "\t\tfont-family: Times New Roman;\n" +
                "\t\tmargin-left:2%;\n" +
                "\t\tmargin-right:1%;\n" +
                "       color:"+upColor+";\n" +
                "\t\tfont-family: raleway;\n" +
                "\t\t}\n" +
                "\t</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div class=\"container\">\n" +
                "\t\t<div class=\"row\">\n" +
                "\t\t\t<h3 class=\"headings\">Disclaimer</h3>\n" +
                "\t\t\t<p class=\"pstyle\">The app has data mined from third party sources and\n" +
                "\t\t\t\thence does not take any responsibility for the reliability of data.\n" +
                "\t\t\t\tThough the data has been reviewed and edited to maintain a higher\n" +
                "\t\t\t\tlevel of accuracy, we disclaim all warranties as to the accuracy,\n" +
                "\t\t\t\tcompleteness or adequacy of such information.</p>\n" +
                "\t\t\t<p class=\"pstyle\">Any other content furnished in the app is subject to copyright\n" +
                "\t\t\t\theld by Acme Kitchen Labs Inc. The software, text, images and graphics\n" +
                "\t\t\t\tused in the app belong to Acme Kitchen Labs Inc.</p>\n" +
                "\t\t\t<p class=\"pstyle\">Acme Kitchen Labs Inc. is not responsible for third party content\n" +
                "\t\t\t\taccessible through the app, including opinions, advice, statements\n" +
                "\t\t\t\tand advertisements, and User shall bear all risks associated with\n" +
                "\t\t\t\tthe use of such content. The User is requested to peruse the\n" +
                "\t\t\t\tpolicies posted by other websites regarding privacy and other topics\n" +
                "\t\t\t\tbefore use. Acme Kitchen Labs Inc. disclaims any loss or damage of any\n" +
                "\t\t\t\tsort User may incur from dealing with any third party.</p>\n" +
                "\t\t\t<p class=\"pstyle\">Acme Kitchen Labs Inc. shall have no responsibility for any damage\n" +
                "\t\t\t\tto User&apos;s computer system or device, loss of data that results from\n" +
                "\t\t\t\tthe download of any content, materials and information from the app.\n" +
                "\t\t\t\tPlease read our Terms of Service carefully before using the app.</p>\n" +
                "\t\t\t<p class=\"pstyle\">All information provided is picked from public contribution.\n" +
                "\t\t\t\tWe do not assure any authentication and neither it is intended for medical advice or treatment.</p>\n" +
                "\t\t\t<br/>\n" +
                "\t\t\t\t<h3 class=\"headings\"> Digital Millennium Copyright Act (DMCA) Policy</h3>\n" +
                "\t\t\t<p class=\"pstyle\">Acme Kitchen Labs acts in accordance with The Digital Millennium Copyright\n" +
                "\t\t\tAct of 1998 (the \"DMCA\") and thus, respects the intellectual property\n" +
                "\t\t\trights of others. The act makes it possible for the copyright owners\n" +
                "\t\t\twho believe that the material furnished by Acme Kitchen Labs infringes\n" +
                "\t\t\ttheir right under the U.S. copyright law. It comes under our policy\n" +
                "\t\t\tto respect and respond to such notices that duly conform with the\n" +
                "\t\t\trequirements of DMCA.</p> \n" +
                "\t\t\t<p class=\"pstyle\">If you believe that the material used by\n" +
                "\t\t\tAcme Kitchen Labs infringes your copyright, you may send us a written\n" +
                "\t\t\tnotification, in accordance with DMCA, requesting to remove the\n" +
                "\t\t\tmaterial or block its access. On receiving the notice, Acme Kitchen Labs\n" +
                "\t\t\twill take steps that it deems appropriate which also include removing\n" +
                "\t\t\tthe challenged material from its end. Please provide us with the\n" +
                "\t\t\tinformation listed below in your written notice:</p> \n" +
                "\t\t\t<ul>\n" +
                "\t\t\t<li class=\"pstyle\">Identify the copyrighted material that you claim has been infringed. In case,\n" +
                "\t\t\tmultiple copyrighted materials are covered in a single notice, please\n" +
                "\t\t\tprovide a representative list of the challenged material.</li> \n" +
                "\t\t\t<li class=\"pstyle\">Identify the specific location or provide us the URL, that contains the\n" +
                "\t\t\tchallenged material, or other sufficient information to help us\n" +
                "\t\t\tlocate the challenged material, so that we can comply with your\n" +
                "\t\t\trequest of removing or blocking its access.</li> \n" +
                "\t\t\t<li class=\"pstyle\">Your name, address, email address, telephone number.</li>\n" +
                "\t\t\t<li class=\"pstyle\">The electronic or physical signature of the person who claims to be the owner of the copyright. \n" +
                "\t\t\tYour notice must include the following statements: \n" +
                "\t\t\t<p class=\"pstyle\">\"I hereby state that I have a good faith belief that the disputed use of the copyrighted material\n" +
                "\t\t\tor reference or link to such material is not authorized by the\n" +
                "\t\t\tcopyright owner, its agent, or the law (e.g., as a fair use).\"</p>\n" +
                "\t\t\t<p class=\"pstyle\">\"I hereby state that the information in this Notice is accurate and,\n" +
                "\t\t\tunder penalty of perjury, that I am the owner, or authorized to act\n" +
                "\t\t\ton behalf of the owner, of the copyright or of an exclusive right\n" +
                "\t\t\tunder the copyright that is allegedly infringed.\" </p></li></ul>\n" +
                "\t\t\t<p class=\"pstyle\">You understand that your DMCA notice will not be considered valid if it fails to comply\n" +
                "\t\t\twith any of the aforementioned requirement.</p>\n" +
                "</div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";



        // Prefixing an empty string still yields the same text as disclaimer.
        return "" + disclaimer;
    }

    /**
     * Each show flag controls whether its section is written. doRtl only changes the text
     * direction of the ingredient, method and nutrition column divs. The header card is written in
     * every case. catalogEntry, recipeDetails and its tag list are read without null checks, while
     * amountEntryList may be null.
     */
    public String buildRecipeHtml(Activity activity, CatalogEntry catalogEntry, RecipeDetails recipeDetails,
                                  List<AmountEntry> amountEntryList,boolean showIngredient, boolean showMethod,
                                  boolean showNutrition, boolean doRtl) throws Exception {

        StringBuilder htmlTextBuilder = new StringBuilder("");
        // Stays empty for left-to-right output. It is concatenated directly after a closing quote
        // of a style attribute, so the empty value adds nothing to those div tags.
        String dir="";

        if (doRtl) {
            dir="dir=\"rtl\"";
        }


        // The style block sizes the header panes. The left and right panes are each 30% wide and
        // fixed at 150px, and the image is capped at 100px. The two-column section boxes are 99.2%
        // wide and use a negative top margin, which pulls them up under their h2 heading bar.
        htmlTextBuilder.append("<html>\n" +
                        "<head>\n" +
                        "<title>Divide Tab </title>\n" +
                        "<style>\n" +
                        "#container {\n" +
                        "   width: inherit;\n" +
                        "   height: 250px;\n" +
                        "   border-style: solid;\n" +
                        "   border-color: #135150;\n" +
                        "}\n" +

                        ".main_heading{\n" +
                        "   color: #ffffff;\n" +
                        "   text-transform: capitalize;\n" +
                        "   width: inherit;\n" +
                        "   margin-top: 10px;\n" +
                        "   border-collapse: collapse;\n" +
                        "   background-color: #135150;\n" +
                        "   text-align: center;\n" +
                        "}\n" +

                        ".rightpane {\n" +
                        "   width: 30%;\n" +
                        "   height: 150px;\n" +
                        "   position: relative;\n" +
                        "   float: right;\n" +
                        "   border-collapse:collapse;\n" +
                        "   margin:7px 0 0 0;\n" +
                        "   text-align: center;\n" +
                        "}\n" +

                        ".middlepane {\n" +
                        "   width: 30%;\n" +
                        "   max-width: 100px;\n" +
                        "   height: 100px;\n" +
                        "   float: left;\n" +
                        "   margin:15px 0 0 10px;\n" +
                        "   border: 10px solid white;\n" +
                        "   box-shadow: 5px 10px 18px grey;\n" +
                        "   border-collapse: collapse;\n" +
                        "}\n" +

                        ".leftpane {\n" +
                        "   width: 30%;\n" +
                        "   height:150px;\n" +
                        "   float: left;\n" +
                        "   margin:7px 0 0 5px;\n" +
                        "   border-collapse: collapse;\n" +
                        "   text-align: center;\n" +
                        "}\n" +

                        ".ingredient_container{\n" +
                        "   width:inherit;\n" +
                        "   min-height: 100px;\n" +
                        "   height: auto;\n" +
                        "}\n" +

                        ".ingredient_heading{\n" +
                        "   text-align:center;\n" +
                        "   background-color:#135150;\n" +
                        "   color:white;\n" +
                        "padding-bottom:2px;\n" +
                        "}\n" +

                        ".ingredient_left_box{\n" +
                        "   width: 99.2%;\n" +
                        "   min-height: 100px;\n" +
                        "   height: auto;\n" +
                        "   float: left;\n" +
                        "   margin-top:-20px;\n" +
                        "   padding-left:0px;\n" +
                        "   padding-right:0px;\n" +
                        "   padding-bottom:0px;\n" +
                        "   border-style: solid;\n" +
                        "   border-color:#135150;\n" +
                        "   border-collapse: collapse;\n" +
                        "   background-color: #ffffff;\n" +
                        "}\n" +

                        "" +
                        ".ingredient_right_box{\n" +
                        "   width: 0%;\n" +
                        "   min-height: 100px;\n" +
                        "   height: auto;\n" +
                        "   position: relative;\n" +
                        "   float: right;\n" +
                        "   margin-top:-10px;\n" +
                        "   padding-left:1px;\n" +
                        "   padding-right:10px;\n" +
                        "   padding-bottom:10px;\n" +
                        "   background-color: #ffffff;\n" +
                        "}\n" +

                        "#methodpane{\n" +
                        "   width:inherit;\n" +
                        "   min-height: 100px;\n" +
                        "   height: auto;\n" +
                        "   border-collapse: collapse;\n" +
                        "   border-style: solid;\n" +
                        "   border-color:#135150;\n" +
                        "   padding:0 0 10px 0;\n" +
                        "}\n" +

                        "#nutrition_container{\n" +
                        "   width:inherit;\n" +
                        "   min-height:100px;\n" +
                        "   height:auto;\n" +
                        "}\n" +

                        "#nutrients_box{\n" +
                        "   width:99.2%;\n" +
                        "   min-height:100px;\n" +
                        "   height:auto;\n" +
                        "   float: left;\n" +
                        "   margin-top:-20px;\n" +
                        "   padding-left:-10px;\n" +
                        "   padding-bottom:10px;\n" +
                        "   border-collapse: collapse;\n" +
                        "   border-style: solid;\n" +
                        "   border-color:#135150;\n" +
                        "   background-color: #ffffff;\n" +
                        "}\n" +

                        "h2{\n" +
                        "   padding: 0 10;\n" +
                        "   background-color:#135150;\n" +
                        "   text-transform: capitalize;\n" +
                        "   color:white;\n" +
                        "   margin-top:-11px;\n" +
                        "   padding-top:2px;\n" +
                        "   padding-bottom:2px;\n" +
                        "}\n" +

                        "ol{\n" +
                        "   margin:0 10px 0 0;\n" +
                        "}\n" +

                        "table {\n" +
                        "   width:100%;\n" +
                        "   margin-top:-20px;\n" +
                        "}\n" +

                        "table, th, td {\n" +
                        "            border: 1px solid #135150;\n" +
                        "            border-collapse: collapse;\n" +
                        "}\n" +

                        "td{\n" +
                        "     padding: 8px;\n" +
                        "     text-align: left;\n" +
                        "}\n" +

                        "th{\n" +
                        "     padding: 8px;\n" +
                        "     text-align: left;\n" +
                        "     text-transform: capitalize;\n" +
                        "     color:#135150;\n" +
                        "}\n" +

                        "h2#h1{\n" +
                        "margin-top:0px;\n" +
                        "text-align:center;\n" +
                        "}\n" +

                        ".clearfix::after {\n" +
                        "    content: \"\";\n" +
                        "    clear: both;\n" +
                        "    display: table;\n" +
                        "    margin:-25px 0 0 0;\n" +
                        "    padding:0 5px;\n" +
                        "}\n" +

                        ".img { float: left;\n" +
                        "    margin:5px;\n" +
                        "    border-radius:50%;\n" +
                        "}\n" +

                        ".po1{\n" +
                        "   font-weight:bold;\n" +
                        "   color:#135150;\n" +
                        "   }\n" +
                        "    </style>\n" +

                        "</head>\n" +

                        "\n" +
                        "<body>\n" +
                        "\n" +
                        "<div id=\"container\">\n" +
                        "\n");


        // Header card: recipe title, image, then a left pane and a right pane of label/value
        // pairs.
        htmlTextBuilder.append("    <h2 id=\"h1\">");
        htmlTextBuilder.append(catalogEntry.getName());
        htmlTextBuilder.append("</h2>\n" +
                "\n" +
                "    <img class=\"middlepane\" src=\"");
        // The src attribute is opened here and only closed after the tag loop below. The loop
        // writes nothing to the builder, so the attribute text stays contiguous.
        htmlTextBuilder.append("https://storage.googleapis.com/recipe_assets_bucket/"+catalogEntry.getImage());


        // Each tag carries a key, a display label (parentName) and a list of values. Only four
        // keys are recognised, and all others are ignored.
        ArrayList<TagsKeyVal> tagsKeyValArrayList = recipeDetails.getTags();


        // The value and label for each recognised key. A key that never appears leaves its pair
        // null, and the matching row is then left out of the header.
        String tempAction = null,tempCourse = null, tempEatingTime = null, tempTasteBud = null;
        String tempActionLBL = null,tempCourseLBL = null, tempEatingTimeLBL = null, tempTasteBudLBL = null;

        /**
         * First fetching out all values
         */
        for (int i=0; i<tagsKeyValArrayList.size(); i++){
            if (tagsKeyValArrayList!=null) {
                if (tagsKeyValArrayList.size()>0){


                    // If the same key appears in more than one tag, the later tag overwrites the
                    // earlier value and label.
                    String key = tagsKeyValArrayList.get(i).getKey();
                    String parentName = tagsKeyValArrayList.get(i).getParentName();
                    // The cast assumes getValues returns an ArrayList instance. A different List
                    // implementation would throw ClassCastException here.
                    ArrayList<String> values = (ArrayList<String>) tagsKeyValArrayList.get(i).getValues();



                    if (values !=null){
                        if (values.size() > 0){
                            // Joins the values with ", ". For example, ["spicy", "sweet"] becomes
                            // "spicy, sweet" before capitalisation. Tags whose values are null or
                            // empty are skipped entirely.
                            StringBuilder finalVal = new StringBuilder("");
                            for (int j=0; j<values.size(); j++){

                                if (j>0){
                                    finalVal.append(", ");
                                }
                                finalVal.append(values.get(j));
                            }

                            finalVal = new StringBuilder(AppUtils.capitalizeWords(finalVal.toString()," "));
                            // Matching ignores case and surrounding spaces, so " Eating_Time "
                            // selects the eating_time case. A null key would throw here and abort
                            // the whole build.
                            switch (key.trim().toLowerCase()) {
                                case "action":
                                    tempAction = finalVal.toString();
                                    tempActionLBL = parentName;
                                    break;
                                case "course":
                                    tempCourse = finalVal.toString();
                                    tempCourseLBL = parentName;
                                    break;
                                case "eating_time":
                                    tempEatingTime = finalVal.toString();
                                    tempEatingTimeLBL = parentName;
                                    break;
                                case "taste_bud":
                                    tempTasteBud = finalVal.toString();
                                    tempTasteBudLBL = parentName;
                                    break;
                            }
                        }
                    }
                }
            }

        }

        /**
         * now showing all data accordingly
         */

        htmlTextBuilder.append("\" alt=\"Image\">\n" +
                "\n" +
                "<div class=\"leftpane\">\n");


        // Cooking time is always the first row of the left pane. Its label comes from a string
        // resource and its value comes from the catalog entry.
        htmlTextBuilder.append("        <div class=\"clearfix\" style=\"margin:10px 0\">\n");


        htmlTextBuilder.append("            <p class=\"po1\" style=\"margin:0 \"><font size=\"2\">");
        htmlTextBuilder.append(activity.getString(R.string.cooking_time));

        htmlTextBuilder.append(":</font></p>\n" +
                "            <p  style=\"margin:0\"><font size=\"2\">");
        htmlTextBuilder.append(catalogEntry.getCookingTime());

        htmlTextBuilder.append("</font></p>\n" +
                "        </div>\n");




        // An action row is added only when a non-empty joined value was found. Each extra row is
        // preceded by a line break to space it from the row above.
        if (tempAction != null && !tempAction.equalsIgnoreCase("")){
            htmlTextBuilder.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");




            htmlTextBuilder.append(tempActionLBL);
            htmlTextBuilder.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            htmlTextBuilder.append(tempAction);
            htmlTextBuilder.append("</font></p>\n" +
                    "        </div>\n");

        }



        // The course row follows the same rule as the action row and goes under it in the left
        // pane.
        if (tempCourse != null && !tempCourse.equalsIgnoreCase("")){
            htmlTextBuilder.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");


            htmlTextBuilder.append(tempCourseLBL);
            htmlTextBuilder.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            htmlTextBuilder.append(tempCourse);
            htmlTextBuilder.append("</font></p>\n" +
                    "        </div>\n");

        }



        // Closes the left pane and opens the right pane, whose first row is always the servings
        // count.
        htmlTextBuilder.append("    </div>\n" +
                "\n" +
                "    <div class=\"rightpane\">\n");



        htmlTextBuilder.append("        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");

        htmlTextBuilder.append(activity.getString(R.string.servings));

        htmlTextBuilder.append(":</font></p>\n" +
                "            <p style=\"margin:0\"><font size=\"2\">");
        htmlTextBuilder.append(catalogEntry.getServings());

        htmlTextBuilder.append("</font></p>\n" +
                "        </div>\n");




        // Eating time and taste bud rows go in the right pane, under servings, only when a value
        // was found.
        if (tempEatingTime != null && !tempEatingTime.equalsIgnoreCase("")){

            htmlTextBuilder.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");
            htmlTextBuilder.append(tempEatingTimeLBL);
            htmlTextBuilder.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            htmlTextBuilder.append(tempEatingTime);
            htmlTextBuilder.append("</font></p>\n" +
                    "        </div>\n");
        }
        if (tempTasteBud != null && !tempTasteBud.equalsIgnoreCase("")){
            htmlTextBuilder.append("        <br>\n" +
                    "        <div class=\"clearfix\" style=\"margin:10px 0\">\n" +
                    "            <p class=\"po1\" style=\"margin:0\"><font size=\"2\">");
            htmlTextBuilder.append(tempTasteBudLBL);
            htmlTextBuilder.append(":</font></p>\n" +
                    "            <p  style=\"margin:0\"><font size=\"2\">");
            htmlTextBuilder.append(tempTasteBud);
            htmlTextBuilder.append("</font></p>\n" +
                    "        </div>\n");
        }
        // Closes the right pane and the header container div.
        htmlTextBuilder.append("    </div>\n" +
                "</div>\n" +
                "\n");



        /** ingredients pane*/
        if (showIngredient) {

            // Ingredient section: a heading bar followed by one bordered box holding two
            // half-width columns.
            htmlTextBuilder.append("<div class=\"ingredient_container\">\n" +
                    "\n" +
                    "    <div class=\"ingredient_heading\">\n" +
                    "        <h2 >"+activity.getString(R.string.ingredients_tab_name)+"</h2>\n" +
                    "    </div>\n" +
                    "\n");

            StringBuilder ingredient_li = new StringBuilder("");
            StringBuilder ingredient_li1 = new StringBuilder("");
            // The unit-system choice is read from the app's shared preferences on every build and
            // defaults to false when it has never been set.
            boolean mksSystemEnabled = GlobalApplication.getAppPreferences(activity).getBoolean("mks_system_enabled", false);
            IngredientFormatter ingredientFormatter = new IngredientFormatter();
            for (int i = 0; i < recipeDetails.getIngredients().size(); i++)
            {
                try {
                    Ingredient ingredient = recipeDetails.getIngredients().get(i);

                    StringBuilder ingredient_li_ind = new StringBuilder("");
                    // The quantity text is produced by IngredientFormatter from the preparation
                    // and alternative fields, using the unit-system flag read above.
                    String amt_val = ingredientFormatter.formatQuantity(mksSystemEnabled, ingredient.getPreparation(), ingredient.getAlternative());




                    // Each ingredient gets its own one-item square-bullet list, so the two columns
                    // can be filled independently.
                    String ingredient_li_ind1="<ul type=\"square\">\n" +
                            "            <li>";
                    ingredient_li_ind.append(ingredient_li_ind1);

                    ingredient_li_ind.append(AppUtils.toTitleCase(ingredient.getName()));

                    ingredient_li_ind.append(" - ");
                    ingredient_li_ind.append(amt_val);

                    ingredient_li_ind.append("</li>\n" +
                            "</ul>\n" +
                            "\n");

                    // Items are dealt out alternately by index, even indices to the left column
                    // and odd to the right. With five ingredients, indices 0, 2 and 4 go left and
                    // 1 and 3 go right, so the left column is never shorter than the right.
                    if (i%2 == 0){
                        ingredient_li.append(ingredient_li_ind.toString());
                    }else{
                        ingredient_li1.append(ingredient_li_ind.toString());
                    }
                }catch (Exception e){
                    // A failure on one ingredient is printed and that item is left out. The
                    // remaining ingredients are still processed and keep their even/odd placement
                    // by index.
                    e.printStackTrace();
                }
            }

            htmlTextBuilder.append("\n" +
                    "<div class=\"ingredient_left_box\">\n" +
                    "\n");


            // The dir attribute, when set, is applied to each column separately, so each column's
            // text runs right to left while the left/right float placement stays the same.
            htmlTextBuilder.append("<div style=\"width: 50%; float:left\""+dir+">")
                    .append(ingredient_li).append("</div>");

            htmlTextBuilder.append("<div style=\"width: 50%; float:right\""+dir+">")
                    .append(ingredient_li1).append("</div>");

            htmlTextBuilder.append("\n" +
                    "    </div>\n" +
                    "\n");

            // Closes the ingredient_container opened at the start of this section.
            htmlTextBuilder.append("</div>\n" +
                    "\n");
        }

        /** method pane */
        if (showMethod) {

            // Method section: a centred heading followed by a padded div that holds the steps as
            // paragraphs.
            htmlTextBuilder.append("<div id=\"methodpane\">\n" +
                    "    <h2 style=\"text-align:center\">"+activity.getString(R.string.method_tab_name)+"</h2>\n" +
                    "\n" +
                    "    <div style=\"padding: 0 15px 0 15px\""+dir+">\n");


           // Steps are separated by a blank line. "Boil.\n\nServe." becomes two paragraphs. A null
           // method is treated as "", which splits into a single empty string that the check below
           // skips.
           String[] stringArray = (recipeDetails.getMethod() != null ? recipeDetails.getMethod() : "").split("\n\n");

            int len1 = stringArray.length;
            for(int i=0; i < len1; i++) {


                // Empty pieces are dropped, so the section may end up with only its heading.
                // Single newlines inside a step are kept as they are and are not turned into line
                // breaks.
                if (stringArray[i]!=null && !stringArray[i].equalsIgnoreCase("")) {

                    htmlTextBuilder.append("        <p>");
                    htmlTextBuilder.append(stringArray[i]);

                    htmlTextBuilder.append("\n        </p>\n");
                }

            }
        }


        // Closes the method pane's inner div and the pane itself. It sits outside the showMethod
        // block, so it is emitted whether or not the method section was written.
        htmlTextBuilder.append("\n" +
                "</div>\n" +
                "</div>\n" +
                "\n ");

        /** Nutration pane */
        if (showNutrition) {


            // The whole nutrition section, heading included, is left out when the list is null or
            // empty, even if showNutrition is true.
            if (amountEntryList!=null && amountEntryList.size()>0){

                htmlTextBuilder.append("<div id=\"nutrition_container\">\n" +
                        "\n" +
                        " <h2 style=\"text-align:center\">" + activity.getString(R.string.nutrients_title_msg) + "</h2>\n" +
                        "\n ");


                StringBuilder nutrients_li = new StringBuilder("");
                StringBuilder nutrients_li1 = new StringBuilder("");
                for (int i = 0; i < amountEntryList.size(); i++) {


                    try {
                        AmountEntry amountEntry = amountEntryList.get(i);
                        StringBuilder nutrients_li_ind = new StringBuilder("");


                        String nurt1 = "<ul type=\"square\">\n" +
                                "            <li>";
                        nutrients_li_ind.append(nurt1);

                        nutrients_li_ind.append(AppUtils.toTitleCase(amountEntry.getName()));

                        nutrients_li_ind.append(" - ");
                        // The amount and unit are joined with one space by string concatenation,
                        // for example 12 and "g" give "12 g".
                        nutrients_li_ind.append(amountEntry.getAmount() + " " + amountEntry.getUnit());
                        nutrients_li_ind.append("</li>\n" +
                                "</ul>\n" +
                                "\n");


                        // Uses the same even-left, odd-right split as the ingredients, so nutrient
                        // 0 starts the left column.
                        if (i % 2 == 0) {
                            nutrients_li.append(nutrients_li_ind.toString());
                        } else {
                            nutrients_li1.append(nutrients_li_ind.toString());
                        }
                    } catch (Exception e) {
                        // As with ingredients, a failing entry is printed and skipped, and the
                        // rest of the list is still written.
                        e.printStackTrace();
                    }
                }

                htmlTextBuilder.append("\n" +
                        "<div id=\"nutrients_box\">\n" +
                        "\n");




                // Both nutrient columns use height inherit and carry the optional dir attribute,
                // like the ingredient columns.
                htmlTextBuilder.append("<div style=\"width: 50%; height: inherit; float:left\""+dir+">").append(nutrients_li).append("</div>\n");
                htmlTextBuilder.append("<div style=\"width: 50%; height: inherit; float:right\""+dir+">").append(nutrients_li1).append("</div>");
                htmlTextBuilder.append("\n" +
                        "</div>\n" +
                                "\n");


                htmlTextBuilder.append("</div>\n" +
                                "\n");
            }
        }


        // Closes the body and document. Every section above must already have closed its own divs.
        htmlTextBuilder.append("</body>\n" +
                        "</html>");



        return htmlTextBuilder.toString();

    }


}
