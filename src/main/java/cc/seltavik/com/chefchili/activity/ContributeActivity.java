/*
 * Lets the user compose a recipe contribution in two phases and uploads it. First, ingredients are
 * entered into the in-memory ingredients list. Then preparation steps are added, either as
 * structured action, ingredient and time phrases or as free text, and are stored through
 * DatabaseManager's method descriptions, which are cleared on start, reset, quit and success. An
 * optional photo and video come from camera or gallery intents, are written into the app cache and
 * are previewed. On contribute, validateAndSubmit checks the form and needs a signed-in user,
 * otherwise LoginSuccessListener resumes after login. buildContributionRequest then packs
 * everything into a RecipeShareData that UploadContributionToFirebaseService uploads while a
 * progress dialog follows its callbacks.
 */
package cc.seltavik.com.chefchili.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.adapter.ContributeIngredientAdapter;
import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.callback.ProgressCallback;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.databinding.ContributeRecipeBinding;
import cc.seltavik.com.chefchili.dto.Ingredient;
import cc.seltavik.com.chefchili.dto.RecipeShareData;
import cc.seltavik.com.chefchili.dto.SingleText;
import cc.seltavik.com.chefchili.services.UploadContributionToFirebaseService;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;
import cc.seltavik.com.chefchili.utils.BitmapSampler;
import cc.seltavik.com.chefchili.utils.CloudSync;
import cc.seltavik.com.chefchili.utils.UriPathHelper;
import cc.seltavik.com.chefchili.utils.dragndroplist.DragNDropListAdapter;

import com.seltavik.cc.street_food.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class ContributeActivity extends CentralizedActivity {

	/**
	 * Created fresh for each upload in uploadContribution and shown or dismissed from the upload
	 * callbacks and the cancel handler; null before the first upload.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Holds the list from DatabaseManager.getActions, set in initData, and supplies the
	 * ingredientActions suggestions in populateAutoCompleteAdapters.
	 */
	private ArrayList<String> recipeNames;

	/**
	 * Created empty in initData and shared by reference with ContributeIngredientAdapter, so every
	 * change must be followed by notifyDataSetChanged to reach the list view.
	 */
	public List<Ingredient> ingredients;
	public ContributeIngredientAdapter ingredientAdapter;
	/**
	 * Preferences from getPrefs, read for the premium flag, the selected language and the in-app
	 * review counter.
	 */
	private SharedPreferences prefs2;
	/**
	 * Set to this in initData and nulled in finish; the upload callbacks and the login listeners
	 * test it for null so they stop touching the UI once the screen has finished.
	 */
	Activity hostActivity;

	private ContributeRecipeBinding binding;
	/**
	 * Replaced by the stored steps in validateAndSubmit; checkIngredientsInSteps and
	 * buildContributionRequest read it, so it must be loaded before either runs.
	 */
	private List<SingleText> preparationSteps;
	private Bundle recipeExtras;
	/**
	 * Preparation mode read by updatePreparationView: 0 means none chosen yet and shows the mode
	 * chooser, 1 the structured step editor, 2 the free-text editor.
	 */
	private int mediaType;
	/**
	 * Becomes true only when the upload callback's onSuccess fires; it decides whether cancelling
	 * the progress dialog asks to wait or continue, or just dismisses it.
	 */
	private boolean uploadInProgress;

	/**
	 * Path of an empty temp .mp4 made when a video is chosen; sent as the entity video URL and
	 * reset to empty by resetPreparationView.
	 */
	private String videoPath;

	/**
	 * File path resolved from the returned video URI; used for the preview and handed to the
	 * upload service as the videoInputPath extra.
	 */
	private String videoInputPath;

	/**
	 * Holds the wait-or-background dialog built when the progress dialog is cancelled during an
	 * upload, so onCancel can dismiss it.
	 */
	private AlertDialog loginDialog;

	/**
	 * Wraps a copied file path; the second constructor argument is not stored.
	 */
	public static class DownloadResult {

		public final String path;

		public DownloadResult(String path, String originalPath) {
			this.path = path;
		}
	}

	/**
	 * Cache path of the contributed photo; an empty value means no photo, and
	 * buildContributionRequest then leaves the image URL unset.
	 */
	private String imagePath = "";

	/**
	 * Bitmap from the camera result's data extra; when non-null, saveThumbnail writes it instead
	 * of decoding imagePath. It is set to null before gallery picks and in finish.
	 */
	private Bitmap thumbnailBitmap = null;

    /**
     * Gives recipeNames an empty list so it is non-null before initData replaces it.
     */
    public ContributeActivity() {
        new SimpleDateFormat("yyyyMMdd_HHmmss");
        recipeNames = new ArrayList<String>();
    }

    /**
     * Reads ingredient names from the database on a worker thread and, on the UI thread, attaches
     * them as suggestions to the ingredient-name field.
     */
    private class RecipeNamesLoader extends AsyncTask<Void, Void, List<String>> {
        private Context context;
        public RecipeNamesLoader(Context context) {
            this.context = context;
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            DatabaseManager databaseManager = DatabaseManager.getInstance(this.context);
            return databaseManager.getIngredientNames();
        }


        @Override
        protected void onPostExecute(List<String> recipeNames) {
            super.onPostExecute(recipeNames);
            // hostActivity is the adapter's context; initData sets it before starting this task.
            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(ContributeActivity.this.hostActivity, R.layout.one_item_ingredient_add,
                    recipeNames.toArray());
            binding.ingredientName.setAdapter(adapter);
        }

    }

	/**
	 * Overwrites imagePath with a JPEG at quality 95. The source is the camera bitmap in
	 * thumbnailBitmap if present; otherwise the file is decoded as RGB_565, with BitmapSampler as
	 * the fallback, and scaled to 450 wide. Null or empty paths do nothing, and every failure is
	 * only logged.
	 */
	private void saveThumbnail(String imagePath) {

		if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
			try {
				int height = 450;
				Bitmap bitmap = null;
				// works on a local copy, the field itself is left unchanged
				Bitmap thumbnail = thumbnailBitmap;
				if (thumbnail == null) {

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;

					if (!imagePath.equalsIgnoreCase("")) {
						try {
							if (binding.contributeImage != null)
								binding.contributeImage.destroyDrawingCache();
							bitmap = BitmapFactory.decodeFile(imagePath, options);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					// A null result from the plain decode falls back to a sampled decode bounded
					// by 450 by 450.
					if (bitmap == null) {
						bitmap = BitmapSampler.decodeScaled(imagePath, height, height,
								BitmapSampler.ScaleMode.FIT);
					}

					// Keeps the aspect ratio at a width of 450: a 1200x900 source gives
					// 900*450/1200 = 337 by integer division, so the thumbnail is 450x337.
					int bmpHeight = bitmap.getHeight() * height
                            / bitmap.getWidth();
					thumbnail = scaleBitmap(bitmap, bmpHeight, height);
				}
				// Takes the path up to and including its last slash as the folder and creates it
				// if missing before the stream opens.
				File dir = new File(imagePath.substring(0,
						imagePath.lastIndexOf("/") + 1));

				if (!dir.exists()) {
					dir.mkdirs();
				}

				try {
					OutputStream imageStream = new FileOutputStream(new File(
                            imagePath));

					// A recycled bitmap is not compressed, so the truncated file stays empty.
					if (!thumbnail.isRecycled()) {
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 95,
								imageStream);
					}

					imageStream.flush();
					imageStream.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// When the thumbnail came from thumbnailBitmap, that same bitmap is recycled
				// below, so the field is left referring to a recycled bitmap.
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (thumbnail != null && !thumbnail.isRecycled()) {
					thumbnail.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String copyMediaToCache(URI inp) {
		File appImageDir = getMediaCacheDir();
		File file = new File(appImageDir, "contribute_media_"
            + System.currentTimeMillis() + ".jpg");

		try {
			InputStream in;
			if (inp.toString().startsWith("content://com.google.android")) {
				in = getContentResolver().openInputStream(
						Uri.parse(inp.toString()));
			} else {
				in = new URL(inp.toString()).openStream();
			}

			OutputStream imageStream = new FileOutputStream(file);

			// Transfer bytes from in to out
			byte[] buf = new byte[256];
			int len;
			while ((len = in.read(buf)) != -1) {
				imageStream.write(buf, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.d(getClass().getName(), "Exception: " + e.getMessage());
			e.printStackTrace();
			try {
				return file.getAbsolutePath();
			} catch (Exception e2) {
				return null;
			}
		}
	}

	/**
	 * Toggles the contributed-ingredients suggestions 200 ms after a focus change, through a
	 * Handler on the calling thread's looper; the sibling delay helpers wait 100 ms.
	 */
	private void delayIngredientDropDown(final View v, final boolean b) {
		new Handler().postDelayed(() -> showIngredientDropDown(b), 200L);
	}

	/**
	 * Asks the media scanner to index the file by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with
	 * its file URI.
	 */
	private void scanMediaFile(String file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(file);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	@SuppressWarnings("deprecation")
	private File getMediaCacheDir() {
		File dir;
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
			dir = new File(getExternalCacheDir().getAbsolutePath());
		else
			dir = getCacheDir();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private void showActionsDropDown(boolean b) {
		if (b)
			binding.ingredientActions.showDropDown();
		else
			binding.ingredientActions.dismissDropDown();
	}

	/**
	 * Turns each ingredient into one pipe-separated line, name|preparation|alternative, with |unit
	 * appended only when the unit is non-empty. Steps are joined with pipes, so "Boil rice" and
	 * "Add salt" become "Boil rice|Add salt". An empty ingredient list leaves the ingredients
	 * field unset.
	 */
	private RecipeShareData buildContributionRequest() {
		StringBuilder sbIngredient;
		List<String> ingredientLines = new ArrayList<>();
		if (ingredients != null)
			if (ingredients.size() > 0) {
				for (Ingredient i : ingredients) {
					sbIngredient = new StringBuilder();
					sbIngredient.append(i.getName());
					sbIngredient.append("|");
					sbIngredient.append(i.getPreparation());
					sbIngredient.append("|");
					sbIngredient.append(i.getAlternative());
					if (i.getUnit() != null && !i.getUnit().equals("")) {
						sbIngredient.append("|");
						sbIngredient.append(i.getUnit());
					}
					ingredientLines.add(sbIngredient.toString());
				}
			}
		StringBuilder sbPreparationSteps = new StringBuilder();
		// preparationSteps must be non-null here; initData creates it and validateAndSubmit
		// reloads it.
		for (int i = 0; i < preparationSteps.size(); i++) {
			if (i > 0) {
				sbPreparationSteps.append("|");
			}
			sbPreparationSteps.append(preparationSteps.get(i).getText().trim());
		}

		RecipeShareData recipeShareData = new RecipeShareData();

		recipeShareData.setUserId("cc");
		recipeShareData.setCategory("cc");
		recipeShareData.setDateTime(String.valueOf(System.currentTimeMillis()));
		recipeShareData.setAppName(getString(R.string.app_name_english_sort));
		recipeShareData.setAppId("979");
		recipeShareData.setUserName(CloudSync.currentUserDisplayName(this));
		recipeShareData.setEntityId(0);
		recipeShareData.setEntityName(binding.recipeName.getText().toString().trim());
		// Empty text maps to 0 and anything else goes to Integer.parseInt, which throws on
		// non-digits, so validateAndSubmit must accept the fields before this runs.
		recipeShareData.setServings(binding.servings.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(binding.servings.getText().toString()));
		recipeShareData.setCookingTime(!binding.cookingTime.getText().toString().equalsIgnoreCase("") ? Integer.parseInt(binding.cookingTime.getText().toString()) : 0);
		if (ingredientLines.size() > 0) {
			recipeShareData.setIngredients(ingredientLines);
		}
		recipeShareData.setPreparationSteps(sbPreparationSteps.toString());
		// Falls back to "en" when no language preference is stored.
		recipeShareData.setLanguage(prefs2.getString("sp_selected_app_language_locale", "en"));

		if (imagePath != null && !imagePath.equalsIgnoreCase(""))
			recipeShareData.setEntityImageUrl(imagePath);
		if (videoPath != null && !videoPath.equalsIgnoreCase(""))
			recipeShareData.setEntityVideoUrl(videoPath);
		return recipeShareData;
	}

	/**
	 * Creates an empty, uniquely named .mp4 in the media cache; createTempFile adds its own random
	 * part after the timestamped prefix.
	 */
	private File createTempVideoFile() throws IOException {
		File f = File.createTempFile(
				"contribute_media_" + System.currentTimeMillis() + "_", ".mp4",	getMediaCacheDir());
		return f;
	}


	private void delayActionsDropDown(final View v, final boolean b) {
		new Handler().postDelayed(() -> showActionsDropDown(b), 100L);
	}

	private void showActionTimeDropDown(boolean b) {
		if (b)
			binding.actionTime.showDropDown();
		else
			binding.actionTime.dismissDropDown();
	}

	/**
	 * Must run before initData and setListeners, which both use binding.
	 */
	private void initBinding() {
		binding  = DataBindingUtil.setContentView(this, R.layout.contribute_recipe);
	}

	/**
	 * Accepts an optional leading minus followed by at least one ASCII digit: "12" and "-3" pass,
	 * while "", "-", "1.5" and " 4" fail. Length is not bounded, so a long digit string passes
	 * here and makes a later Integer.parseInt throw.
	 */
	public static boolean isNumeric(String str)
	{
		if (str == null) {
			return false;
		}
		int sz = str.length();
		if (sz == 0) {
			return false;
		}
		int i = 0;
		// a leading minus sign is allowed when digits follow
		if (str.charAt(0) == '-') {
			if (sz == 1) {
				return false;
			}
			i = 1;
		}
		for (; i < sz; i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	private void delayActionTimeDropDown(final View v, final boolean b) {
		new Handler().postDelayed(() -> showActionTimeDropDown(b), 100L);
	}

	/**
	 * Clears the stored step descriptions, then calls the base back handling directly, skipping
	 * this class's confirmation.
	 */
	private void onQuitConfirmed(DialogInterface dialog, int which) {
		DatabaseManager.getInstance(
                ContributeActivity.this).clearMethodDescriptions();
		super.onBackPressed();
	}

	private void onButtonIngredientClicked(View view) {
		showIngredientInput();
	}

	/**
	 * Item 0 starts camera capture with request code 224, but only when some app can handle it.
	 * Item 1 opens a gallery chooser with 532, and item 2 dismisses. The order matches the items
	 * built in showImageSourceDialog, and results arrive in onActivityResult.
	 */
	private void onImageSourceSelected(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(takePictureIntent, 224);
			}
			break;
		case 1:
			Intent getIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			getIntent.setType("image/*");

			Intent chooserIntent = Intent.createChooser(getIntent,
					getString(R.string.select_file_msg));

			startActivityForResult(chooserIntent, 532);
			break;
		case 2:
			dialog.dismiss();
			break;

		}
	}

	private void onButtonPreparationClicked(View view) {
		updatePreparationView();
	}

	/**
	 * Item 0 captures a video with request code 225 and item 1 opens a chooser with 533, matching
	 * the order in showVideoSourceDialog; item 2 dismisses.
	 */
	private void onVideoSourceSelected(DialogInterface dialog, int item) {
		switch (item) {
		case 0:
			Intent takeVideoIntent = new Intent(
					MediaStore.ACTION_VIDEO_CAPTURE);
			if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
				startActivityForResult(takeVideoIntent, 225);
			}
			break;
		case 1:
			Intent getIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			getIntent.setType("video/*");

			Intent chooserIntent = Intent.createChooser(getIntent,
					getString(R.string.select_file_msg));

			startActivityForResult(chooserIntent, 533);
			break;
		case 2:
			dialog.dismiss();
			break;

		}
	}

	private void onContinueClicked(View view) {
		updatePreparationView();
	}

	/**
	 * Name, quantity and unit must all be non-blank, and a name already in the list, compared
	 * trimmed and case-insensitively, is refused. After any attempt, a non-empty list shows
	 * continue in place of contribute.
	 */
	private void addIngredient(View v) {

		if (binding.ingredientName.getText().toString().trim().equalsIgnoreCase("")
				|| binding.ingredientQuantity.getText().toString().trim().equalsIgnoreCase("")
				|| binding.ingredientUnit.getText().toString().trim().equalsIgnoreCase("")) {
			AppUtils.showLongToastRes(this, R.string.enter_all_ingredient_values);
		} else if (containsIngredient(ingredients, binding.ingredientName.getText().toString().trim())) {
			AppUtils.showLongToastRes(this, R.string.can_t_add_duplicate_ingredients);
		} else {
			Ingredient i = new Ingredient(0, binding.ingredientName.getText().toString().trim(), "",
					binding.ingredientQuantity.getText().toString().trim(),
					binding.ingredientUnit.getText().toString().trim(), null, 0,
					0.0F);
			ingredients.add(i);
			// A size of 1 means this is the first ingredient, so the adapter is built now; later
			// adds only notify it because it shares the same list.
			if (ingredients.size() == 1) {
				ingredientAdapter = new ContributeIngredientAdapter(
						ContributeActivity.this, ingredients);
				binding.listIngredients.setAdapter(ingredientAdapter);
			} else {
				ingredientAdapter.notifyDataSetChanged();
			}
			binding.ingredientName.setText("");
			binding.ingredientQuantity.setText("");
			binding.ingredientUnit.setText("");
			binding.ingredientName.requestFocus();
		}

		if(ingredients != null && ingredients.size() > 0) {
			binding.continueButton.setVisibility(View.VISIBLE);
			binding.contributeButton.setVisibility(View.GONE);
		}
	}

	private void onPreparationSmartSelected(View view) {
		mediaType = 1;
		updatePreparationView();
	}

	/**
	 * Builds a step from the action, the ingredient and an optional time. For example, action
	 * "Boil", ingredient "rice" and time "10 min" give "Boil rice", two spaces, the
	 * contribute_method_step_part string and "10 min". The double space then collapses to one.
	 * Without a time it is just "Boil rice" after trimming.
	 */
	private void addPreparationStep(View view) {
		if (binding.contributedIngredients.getText().toString().trim().equalsIgnoreCase("")
				|| binding.ingredientActions.getText().toString().trim().equalsIgnoreCase("")) {
			AppUtils.showLongToastRes(this, R.string.enter_all_preparation_step_values);
		} else {
			String description = binding.ingredientActions.getText().toString().trim()
					+ " " + binding.contributedIngredients.getText().toString().trim()
					+ " "
					+ (!binding.actionTime.getText().toString().trim().equalsIgnoreCase(
                    "") ? " "
					+ getString(R.string.contribute_method_step_part) + " "
					+ binding.actionTime.getText().toString().trim() : "");

			// A result of 0 or less from insertMethodDescription shows already_added and keeps the
			// inputs; otherwise the structured list is rebuilt from the database and the inputs
			// are emptied.
			if (DatabaseManager.getInstance(
					ContributeActivity.this).insertMethodDescription(
					description.replaceAll("  ", " ").trim()) > 0) {
				refreshPreparationSteps(true);
				binding.contributedIngredients.setText("");
				binding.ingredientActions.setText("");
				binding.actionTime.setText("");
				binding.contributedIngredients.requestFocus();
			} else {
				AppUtils.showLongToastRes(this, R.string.already_added);
			}
		}
	}

	private void onPreparationOwnSelected(View view) {
		mediaType = 2;
		updatePreparationView();
	}

	/**
	 * Confirming wipes every stored step and returns to the mode chooser; cancelling only closes
	 * the dialog.
	 */
	private void showPreparationViewTypeDialog(View view) {
		new AlertDialog.Builder(ContributeActivity.this)
				.setTitle(R.string.preparation_view_type_change_title)
				.setMessage(R.string.preparation_view_type_change_msg)
				.setPositiveButton(R.string.ok_title_case,
						(arg0, arg1) -> resetPreparationView(arg0, arg1))

				.setNegativeButton(R.string.cancel_button_alert_text,
						(arg0, arg1) -> arg0.dismiss()).show();
	}

	/**
	 * Clears the stored steps and rebuilds both step lists so they show empty. It then empties
	 * every step input, forgets the video path and restores the placeholder image. Finally it sets
	 * mediaType to 0, so updatePreparationView shows the mode chooser again.
	 */
	private void resetPreparationView(DialogInterface arg0, int arg1) {
		DatabaseManager.getInstance(
                ContributeActivity.this).clearMethodDescriptions();
		preparationSteps = new ArrayList<SingleText>();

		refreshPreparationSteps(true);
		refreshPreparationSteps(false);
		binding.editOwnPreparation.setText("");
		binding.contributedIngredients.setText("");
		binding.ingredientActions.setText("");
		binding.actionTime.setText("");

		videoPath = "";
		binding.selectPreparationVideo.destroyDrawingCache();
		binding.selectPreparationVideo.setImageResource(0);
		binding.selectPreparationVideo.setImageResource(R.drawable.solid_plain_header_color);

		mediaType = 0;
		updatePreparationView();
		arg0.dismiss();
	}

	/**
	 * On Marshmallow or newer, the source dialog opens only when storage read, storage write and
	 * camera are all granted. Otherwise all three are requested with code 3256 and
	 * onRequestPermissionsResult continues. On older versions the dialog opens directly.
	 */
	private void onSelectImageClicked(View view) {
		if (AppUtils.isMarshmallowOrNewer()) {
			if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
				showImageSourceDialog();
			} else if (AppUtils.isMarshmallowOrNewer() && (!AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.CAMERA))) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3256);
			}
		} else {
			showImageSourceDialog();
		}
	}

	private void onContributeAnywayConfirmed(DialogInterface dialog, int which) {
		submitContribution();
	}


	private void onSelectVideoLayoutClicked(View view) {
		binding.selectPreparationVideo.performClick();
	}

	private void onPlayVideoClicked(View view) {
		binding.selectPreparationVideo.performClick();
	}

	/**
	 * Switches the screen to the ingredient phase and reloads the unit suggestions from the
	 * database every time it is shown.
	 */
	private void showIngredientInput() {
		binding.continueButton.setVisibility(View.VISIBLE);
		binding.contributeButton.setVisibility(View.GONE);
		binding.ingredientName.requestFocus();
		binding.ingredientsLayout.setVisibility(View.VISIBLE);
		binding.methodLayout.setVisibility(View.GONE);
		binding.underlineIngredient.setVisibility(View.VISIBLE);
		binding.underlinePreparation.setVisibility(View.INVISIBLE);
		binding.editPreparationView.setVisibility(View.GONE);
		List<?> units = DatabaseManager.getInstance(
				this).getUnits();
		
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this,
				R.layout.one_item_unit, units.toArray());
		binding.ingredientUnit.setAdapter(adapter);
	}

	/**
	 * Fills the structured-step suggestions: ingredient names from the current list, actions from
	 * recipeNames and times from action_time_array. It runs on every entry into mode 1, so
	 * ingredients added later are offered too.
	 */
	private void populateAutoCompleteAdapters() {
		binding.contributedIngredients.requestFocus();

		if (ingredients != null) {
			List<Object> ingredientNames = new ArrayList<Object>();
			for (Ingredient ingredient : ingredients) {
				ingredientNames.add(ingredient.getName());
			}
			ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(
					this, R.layout.one_item_ingredient_add,
					ingredientNames.toArray());
			binding.contributedIngredients.setAdapter(adapter);
		}

		if (recipeNames != null) {
			ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(
					ContributeActivity.this,
					R.layout.one_item_ingredient_add, recipeNames.toArray());
			binding.ingredientActions.setAdapter(adapter);
		}

		String[] actionTimes = getResources().getStringArray(
				R.array.action_time_array);

		if (actionTimes != null) {
			ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(
					ContributeActivity.this,
					R.layout.one_item_ingredient_add, actionTimes);
			binding.actionTime.setAdapter(adapter);
		}
	}

	/**
	 * Same permission flow as onSelectImageClicked, using request code 3257 and the video source
	 * dialog.
	 */
	private void onSelectVideoClicked(View view) {
		if (AppUtils.isMarshmallowOrNewer()) {
			if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
				showVideoSourceDialog();
			} else if (AppUtils.isMarshmallowOrNewer() && (!AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !AppUtils.hasPermission(this, Manifest.permission.CAMERA))) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 3257);
			}
		} else {
			showVideoSourceDialog();
		}
	}

	/**
	 * Moves to the preparation phase only when at least one ingredient exists, otherwise it shows
	 * a toast. Mode 0 shows the chooser with contribute disabled. Mode 1 shows the structured
	 * editor with the video picker and refreshed suggestions. Mode 2 shows the free-text editor
	 * with the video picker.
	 */
	private void updatePreparationView() {
		if(ingredients != null && ingredients.size() > 0 ) {
			binding.underlineIngredient.setVisibility(View.INVISIBLE);
			binding.underlinePreparation.setVisibility(View.VISIBLE);
			binding.ingredientsLayout.setVisibility(View.GONE);
			binding.methodLayout.setVisibility(View.VISIBLE);
			binding.continueButton.setVisibility(View.GONE);
			binding.contributeButton.setVisibility(View.VISIBLE);
			AppUtils.hideKeyboard(ContributeActivity.this);
			switch (mediaType) {

				case 0:
					binding.preparationViewType.setVisibility(View.VISIBLE);
					binding.preparationSmartEditLayout.setVisibility(View.GONE);
					binding.preparationOwnEditLayout.setVisibility(View.GONE);
					binding.editPreparationView.setVisibility(View.GONE);
					binding.llSelectVideo.setVisibility(View.GONE);
					binding.contributeButton.setEnabled(false);
					break;
				case 1:
					binding.preparationViewType.setVisibility(View.GONE);
					binding.preparationSmartEditLayout.setVisibility(View.VISIBLE);
					binding.preparationOwnEditLayout.setVisibility(View.GONE);
					binding.editPreparationView.setVisibility(View.VISIBLE);
					binding.contributeButton.setEnabled(true);
					binding.llSelectVideo.setVisibility(View.VISIBLE);
					populateAutoCompleteAdapters();
					break;
				case 2:
					binding.preparationViewType.setVisibility(View.GONE);
					binding.preparationSmartEditLayout.setVisibility(View.GONE);
					binding.preparationOwnEditLayout.setVisibility(View.VISIBLE);
					binding.editPreparationView.setVisibility(View.VISIBLE);
					binding.editOwnPreparation.requestFocus();
					binding.llSelectVideo.setVisibility(View.VISIBLE);
					binding.contributeButton.setEnabled(true);
				break;
			}
		} else {
			AppUtils.showLongToastRes(this, R.string.add_atleast_one_ingredient_msg);
		}

	}

	/**
	 * Clears the stored steps, confirms success, possibly asks for a review, then finishes. It
	 * uses hostActivity as the context, so it must run before finish nulls that field.
	 */
	private void onContributionSuccess() {
		DatabaseManager.getInstance(
				hostActivity).clearMethodDescriptions();
		AppUtils.showLongToastRes(hostActivity,
            R.string.your_contribution_has_been_made_successfully);
		maybeRequestInAppReview();
		finish();
	}

	/**
	 * Posted 4000 ms after a contribute tap to undo the temporary disable.
	 */
	private void enableContributeButton() {
		binding.contributeButton.setEnabled(true);
	}

	/**
	 * hostActivity and prefs2 are set before anything reads them, and stale step descriptions are
	 * cleared. The ingredient-name loader runs on the thread-pool executor. Both lists are created
	 * before showIngredientInput. The servings suggestions 2, 4, 6 and 8 lie inside the 1 to 8
	 * range that validateAndSubmit enforces.
	 */
	private void initData() {
		hostActivity = this;
		recipeExtras =  getIntent().getExtras();
		prefs2 = getPrefs(this);
		setupToolbarLimitedMarquee(getString(R.string.sub_title_contribute), true, null, null);
		if(!GlobalApplication.isPremium(prefs2)) {
			try {
				initAdContainer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		binding.recipeName.setSelection(binding.recipeName.length());
		recipeNames = DatabaseManager.getInstance(ContributeActivity.this)
				.getActions();
		if (recipeExtras != null) {
			if (recipeExtras.getString("recipe_name", "") != null)
				binding.recipeName.setText(recipeExtras.getString("recipe_name", ""));
		}
		DatabaseManager.getInstance(
				ContributeActivity.this).clearMethodDescriptions();

		RecipeNamesLoader recipeNamesLoader = new RecipeNamesLoader(ContributeActivity.this);
		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		recipeNamesLoader.executeOnExecutor(executor);

		String[] items = {"2", "4", "6", "8"};
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(
				ContributeActivity.this, R.layout.one_item_unit,
				items);
		binding.servings.setAdapter(adapter);
		ingredients = new ArrayList<Ingredient>();
		preparationSteps = new ArrayList<SingleText>();
		showIngredientInput();
	}

	/**
	 * Installed first in onCreate so failures during the rest of setup are covered by the crash
	 * handler.
	 */
	private void initAppSession() {
		AppSession.installCrashHandler();

	}

	/**
	 * Disables the button and re-enables it after 4000 ms, so repeated taps in that window do
	 * nothing; any exception from validation or submission is only logged.
	 */
	private void onContributeClicked(View view) {
		binding.contributeButton.setEnabled(false);
		new Handler().postDelayed(() -> enableContributeButton(), 4000);
		try {
			validateAndSubmit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Item order must match the switch in onImageSourceSelected: 0 take photo, 1 choose from
	 * library, 2 cancel.
	 */
	private void showImageSourceDialog() {
		CharSequence[] items = { getString(R.string.take_photo),
                getString(R.string.choose_photo_from_library),
                getString(R.string.cancel_title_case) };

		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
				ContributeActivity.this);
		alertDialogBuilderUserInput.setTitle(R.string.add_photo_msg);
		alertDialogBuilderUserInput.setItems(items, (dialog, item) -> onImageSourceSelected(dialog, item));

				alertDialogBuilderUserInput.show();
	}

	/**
	 * Item order must match onVideoSourceSelected: 0 capture, 1 choose from library, 2 cancel.
	 */
	private void showVideoSourceDialog() {
		CharSequence[] items = { getString(R.string.capture_video),
                getString(R.string.choose_video_from_library),
                getString(R.string.cancel_title_case) };

		AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
				ContributeActivity.this);
		alertDialogBuilderUserInput.setTitle(R.string.add_video_msg);
		alertDialogBuilderUserInput.setItems(items, (dialog, item) -> onVideoSourceSelected(dialog, item));

		alertDialogBuilderUserInput.show();
	}

	private void showServingsDropDown(boolean b) {
		if (b)
			binding.servings.showDropDown();
		else
			binding.servings.dismissDropDown();
	}

	/**
	 * Wires every view to its handler and must follow initBinding. The focus listeners toggle
	 * drop-downs through the delay helpers, and picking a unit may prefill the quantity.
	 */
	private void setListeners() {
		binding.addIngredientButton.setOnClickListener(view -> addIngredient(view));
		binding.addStepButton.setOnClickListener(view -> addPreparationStep(view));
		binding.addOwnStepButton.setOnClickListener(view -> addOwnStep(view));
		binding.buttonIngredient.setOnClickListener(view -> onButtonIngredientClicked(view));
		binding.buttonPreparation.setOnClickListener(view -> onButtonPreparationClicked(view));
		binding.continueButton.setOnClickListener(view -> onContinueClicked(view));
		binding.preparationSmartEditSelector.setOnClickListener(view -> onPreparationSmartSelected(view));
		binding.preparationOwnEditSelector.setOnClickListener(view -> onPreparationOwnSelected(view));
		binding.editPreparationView.setOnClickListener(view -> showPreparationViewTypeDialog(view));
		binding.contributeImage.setOnClickListener(view -> onSelectImageClicked(view));
		binding.llSelectVideo.setOnClickListener(view -> onSelectVideoLayoutClicked(view));
		binding.preparationVideoPlay.setOnClickListener(view -> onPlayVideoClicked(view));
		binding.selectPreparationVideo.setOnClickListener(view -> onSelectVideoClicked(view));
		binding.contributeButton.setOnClickListener(view -> onContributeClicked(view));
		binding.servings.setOnFocusChangeListener((view, b) -> delayServingsDropDown(view, b));
		binding.ingredientName.setOnFocusChangeListener((view, b) -> delayIngredientNameDropDown(view, b));
		binding.ingredientUnit.setOnFocusChangeListener((view, b) -> delayUnitDropDown(view, b));
		binding.ingredientUnit.setOnItemClickListener((arg0, arg1, arg2, arg3) -> onUnitItemClicked(arg0, arg1, arg2, arg3));
		binding.contributedIngredients.setOnFocusChangeListener((view, b) -> delayIngredientDropDown(view, b));
		binding.ingredientActions.setOnFocusChangeListener((view, b) -> delayActionsDropDown(view, b));
		binding.actionTime.setOnFocusChangeListener((view, b) -> delayActionTimeDropDown(view, b));
	}

	private void delayServingsDropDown(final View v, final boolean b) {
		new Handler().postDelayed(() -> showServingsDropDown(b), 100L);
	}

	/**
	 * Reads the file bounds first, then decodes with inSampleSize = min(width/viewWidth,
	 * height/viewHeight). For example, 4000x3000 in a 400x300 view gives min(10, 10) = 10. When
	 * the view is not laid out, so both sizes are 0, the sample size stays 1. A result of 0 for
	 * images smaller than the view is treated by BitmapFactory as 1. The preview is finally
	 * stretched to 100x100.
	 */
	private void showImagePreview(String path) {

		int widthTmp, heightTmp;

		int scaleWidth = binding.contributeImage.getWidth();
		int scaleHeight = binding.contributeImage.getHeight();

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;

		Bitmap scaledBitmap;

		BitmapFactory.decodeFile(path, option);

		widthTmp = option.outWidth;
		heightTmp = option.outHeight;

		int scale = 1;
		if (scaleWidth > 0 || scaleHeight > 0) {
			scale = Math.min(widthTmp / scaleWidth, heightTmp / scaleHeight);

		}
		option.inJustDecodeBounds = false;
		option.inSampleSize = scale;
		option.inPurgeable = true;
		scaledBitmap = BitmapFactory.decodeFile(path, option);

		File imgFile = new File(path);
		if (imgFile.exists()) {
			try {
				binding.contributeImage.destroyDrawingCache();
				binding.contributeImage.setImageResource(0);
				scaledBitmap = scaleBitmap(scaledBitmap, 100, 100);
				binding.contributeImage.setImageBitmap(scaledBitmap);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes a thumbnail of the video through AppUtils and stretches it to 120 wide by 100 high; a
	 * null path or null thumbnail leaves the current image.
	 */
	private void showVideoPreview(String path) {

		if (path != null) {

			try {
				Bitmap thumb = AppUtils.getVideoThumbnail(this, path);
				if (thumb != null) {
					binding.selectPreparationVideo.destroyDrawingCache();
					binding.selectPreparationVideo.setImageResource(0);
					thumb = scaleBitmap(thumb, 100, 120);
					binding.selectPreparationVideo.setImageBitmap(thumb);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showIngredientNameDropDown(boolean b) {
		if (b)
			binding.ingredientName.showDropDown();
		else
			binding.ingredientName.dismissDropDown();
	}

	private File createTempImageFile() throws IOException {
		File f = File.createTempFile(
				"contribute_media_" + System.currentTimeMillis() + "_", ".jpg",	getMediaCacheDir());
		return f;
	}

	/**
	 * Copies the picked image into a new cache file so the user's own file is left untouched.
	 */
	private String copyToTempImage(String sourcePath) throws IOException {
		// Null or empty paths are returned unchanged; otherwise the result of AppUtils.copyFile
		// into a new temp .jpg is returned.
		if (sourcePath == null || sourcePath.equalsIgnoreCase(""))
			return sourcePath;
		return AppUtils.copyFile(sourcePath, createTempImageFile());
	}

	/**
	 * The counter lives under sp_inapp_review_contribute_counter, with -1 meaning unset. The first
	 * contribution shows the review and stores 1. After that the count climbs until it reaches 4,
	 * which shows the review and stores 0. So prompts come on the 1st, 4th, 8th and 12th
	 * contribution.
	 */
	private void maybeRequestInAppReview() {
		int actionCount = prefs2.getInt("sp_inapp_review_contribute_counter", -1);
		boolean justInstalled = false;
		if (actionCount == -1) {
			actionCount = 0;
			justInstalled = true;
		}

		actionCount++;

		if (justInstalled || actionCount == 4) {
			if (!justInstalled) {
				actionCount = 0; // reset counter after the fourth contribution
			}
			showInAppReview(ContributeActivity.this, "New contribute");
		}

		// save action count
		prefs2.edit().putInt("sp_inapp_review_contribute_counter", actionCount).apply();
	}

	/**
	 * Free-text counterpart of addPreparationStep: blank text is refused with a toast, and a
	 * stored entry rebuilds the free-text list and empties the input.
	 */
	private void addOwnStep(View view) {
		if (binding.editOwnPreparation.getText().toString().trim().length() <= 0) {
			AppUtils.showLongToastRes(this, R.string.enter_the_method_recipe_contribution_msg);
		} else {
			if (DatabaseManager.getInstance(
					 ContributeActivity.this)
					.insertMethodDescription(
							binding.editOwnPreparation.getText().toString().trim().replaceAll("  ", " ").trim()) > 0) {
				refreshPreparationSteps(false);
				binding.editOwnPreparation.setText("");
				binding.editOwnPreparation.requestFocus();
			} else {
				AppUtils.showLongToastRes(this, R.string.already_added);
			}

		}
	}

	/**
	 * Counts the ingredients whose trimmed name occurs, case-insensitively, as a substring of at
	 * least one step. If all do, it submits. Otherwise it shows how many are missing, with a
	 * choice to contribute anyway or go back. For example, ingredients Rice and Salt with the
	 * single step "Boil rice" report 1 missing. It is called from validateAndSubmit and after
	 * login.
	 */
	final void checkIngredientsInSteps() {

		int ingredientInSteps = 0;

		if (ingredients != null) {
			if (ingredients.size() > 0) {
				for (Ingredient i : ingredients) {
					for (SingleText s : preparationSteps) {
						if (s.getText().toLowerCase()
                            .contains(i.getName().trim().toLowerCase())) {
							ingredientInSteps++;
							break;
						}
					}
				}
			}
		}

		if (ingredientInSteps == ingredients.size()) {
			submitContribution();
		} else {
			int ingredientCount = ingredients.size() - ingredientInSteps;
			new AlertDialog.Builder(this)
            .setMessage(
            ingredientCount + " "
            + getString(R.string.ingredient_missing_in_contribution1))
            .setPositiveButton(R.string.contribute_button_text,
            (dialog, which) -> onContributeAnywayConfirmed(dialog, which))
            .setNegativeButton(R.string.add_text_button_personalize,
            (dialog, which) -> dialog.dismiss()).show();
		}
	}

	private void delayIngredientNameDropDown(final View v, final boolean b) {
		new Handler().postDelayed(() -> showIngredientNameDropDown(b), 100L);
	}


	private void showUnitDropDown(boolean b) {
		if (b)
			binding.ingredientUnit.showDropDown();
		else
			binding.ingredientUnit.dismissDropDown();
	}

	private void delayUnitDropDown(final View v, final boolean b) {
		new Handler().postDelayed(() -> showUnitDropDown(b), 100L);
	}

	/**
	 * Builds the request from the current form and lists, then hands it to the upload.
	 */
	private void submitContribution() {
		RecipeShareData recipeShareData = buildContributionRequest();
		uploadContribution(recipeShareData);
	}

	/**
	 * Locks the contribute, image and video controls and enqueues a one-recipe list with the
	 * upload service. The progress dialog starts at 0% and appears only when onSuccess sets
	 * uploadInProgress. onStart dismisses it and runs the success path. Every callback checks
	 * hostActivity first, so nothing touches the UI after finish.
	 */
	private void uploadContribution(RecipeShareData recipeShareData) {
		binding.contributeButton.setTextColor(ContextCompat.getColor(this, R.color.gray));
		binding.contributeButton.setEnabled(false);
		binding.contributeImage.setEnabled(false);
		binding.selectPreparationVideo.setEnabled(false);

		ArrayList<RecipeShareData> recipes = new ArrayList<RecipeShareData>();
		recipes.add(recipeShareData);

		// Reset here so a cancel before onSuccess simply dismisses the dialog.
		uploadInProgress = false;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.video_compressing) + " 0%");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// During an upload, cancelling asks whether to wait, which re-shows the progress
				// dialog, or to continue in the background, which runs onContributionSuccess and
				// finishes the screen.
				if(uploadInProgress) {
					AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
					builder.setMessage(R.string.video_upload_in_progress_msg)
						.setPositiveButton(R.string.upload_wait,
								(dialogInterface1, i) -> {
									if (progressDialog != null)
										progressDialog.show();
								})
						.setNegativeButton(R.string.upload_background,
							(dialogInterface1, i) -> {
								if(loginDialog != null && loginDialog.isShowing()) {
									loginDialog.dismiss();
									AppUtils.showLongToastRes(hostActivity, R.string.video_upload_in_progress_behavior_msg);
								}
								onContributionSuccess();
								if (progressDialog != null)
									progressDialog.dismiss();
							});
					builder.setCancelable(false);
					loginDialog = builder.create();
					loginDialog.show();
				} else {

					progressDialog.dismiss();
				}
			}
		});

		Intent intent = new Intent(this, UploadContributionToFirebaseService.class);//Standard intent to indicate which intent service should perform
		intent.putExtra("videoInputPath", videoInputPath);
		UploadContributionToFirebaseService.enqueueUpload(this, intent, recipes, new ProgressCallback() {

			@Override
			public void onProgress(float percent) {
				if (hostActivity != null) {
					if (progressDialog != null) {
						progressDialog.setMessage(getString(R.string.video_compressing) + " " + Math.round(percent) + "%");
					}
				}
				System.out.println("Video compress progress:" + Math.round(percent) + "%");
			}

			@Override
			public void onSuccess() {
				if (hostActivity != null) {
					uploadInProgress = true;
					if (progressDialog != null) {
						// Shown through runOnUiThread, so this callback may arrive on any thread.
						runOnUiThread(() -> progressDialog.show());
					}
				}
				System.out.println("Video compress started");
			}

			@Override
			public void onCancel() {
				if (hostActivity != null) {
					uploadInProgress = false;
					if (progressDialog != null)
						progressDialog.dismiss();
                    if(loginDialog != null && loginDialog.isShowing())
                        loginDialog.dismiss();
				}
				System.out.println("Video compress success");
			}

			@Override
			public void onFailure(Exception e) {
				System.out.println("Video Upload fail");
			}

			@Override
			public void onCount(int value) {
				System.out.println("Contribute upload progress:" + Math.round(value) + "%");
			}

			@Override
			public void onStart() {
				System.out.println("Contribution task finished");
				if (hostActivity != null) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					onContributionSuccess();
				}
			}

			@Override
			public void onError(Exception e) {
				if (hostActivity != null) {
					uploadInProgress = false;
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
				System.out.println("Video compress fail");
			}
		});
	}

	/**
	 * Choosing the as_required_unit entry fills the quantity with "0" so the non-blank quantity
	 * check in addIngredient passes.
	 */
	private void onUnitItemClicked(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		if (binding.ingredientUnit.getText().toString().trim().equalsIgnoreCase(
				getString(R.string.as_required_unit))) {
			binding.ingredientQuantity.setText("0");
		}
	}

	/**
	 * The list must be non-null; entries are trimmed before the case-insensitive compare, so the
	 * caller passes a trimmed name.
	 */
	private boolean containsIngredient(List<Ingredient> list, String name) {
		Boolean contains = false;
		for (Ingredient object : list) {
			if (object.getName().trim().equalsIgnoreCase(name)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	private void showIngredientDropDown(boolean b) {
		try {
			if(b)
				binding.contributedIngredients.showDropDown();
			else
				binding.contributedIngredients.dismissDropDown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// to get selected Image path from Media Store
	public String getRealPathFromUri(Uri contentUri, Activity activity) {
		// Queries the MediaStore DATA column for the URI through managedQuery and returns the
		// value in the first row.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(contentUri, proj, null, null,
				null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String capturedImageFilePath = cursor.getString(column_index);
		return capturedImageFilePath;
	}

	/**
	 * Arguments are height then width. Each axis is scaled on its own, so a 200x100 bitmap sent to
	 * (100, 100) gets x scale 0.5 and y scale 1.0. The aspect ratio is kept only when the caller
	 * derives one side from the other, as saveThumbnail does.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();

		Matrix matrix = new Matrix();

		matrix.postScale(((float) width / bmpWidth), ((float) height / bmpHeight));

		Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);

		return targetBitmap;
	}

	/**
	 * Calls the base finish first, then releases the image, clears both lists and detaches the
	 * adapter. It nulls hostActivity last, which the upload and login callbacks test before
	 * acting.
	 */
	@Override
	public void finish() {
		super.finish();
		if (binding.contributeImage != null)
			binding.contributeImage.setImageResource(0);

		thumbnailBitmap = null;
		if (ingredients != null)
			ingredients.clear();
		if (preparationSteps != null)
			preparationSteps.clear();

		if (ingredientAdapter != null)
			ingredientAdapter.notifyDataSetChanged();

		if (binding.listIngredients != null)
			binding.listIngredients.setAdapter(null);

		ContributeActivity.this.hostActivity = null;
	}

	/**
	 * Builds a new drag-and-drop adapter over a fresh cursor of stored descriptions, binding the
	 * description column to R.id.description with R.id.swap as the handle. It attaches the adapter
	 * to the structured or free-text list according to smartEdit.
	 */
	public void refreshPreparationSteps(boolean smartEdit) {
		DragNDropListAdapter dragNDropListAdapter = new DragNDropListAdapter(
				ContributeActivity.this,
				R.layout.one_item_preparation_step_contribute,
				DatabaseManager.getInstance(
						ContributeActivity.this)
						.getMethodDescriptionCursor(),
				new String[] { "description" },
				new int[] { R.id.description }, R.id.swap, smartEdit);
		if (smartEdit)
			binding.listMethod.setDragNDropAdapter(dragNDropListAdapter);
		else
			binding.listOwnMethod.setDragNDropAdapter(dragNDropListAdapter);
	}


	/**
	 * Dispatches on the request codes used when launching: 224 camera photo, 532 gallery photo,
	 * 225 camera video, 533 gallery video. Results other than RESULT_OK change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 224) {

			if (resultCode == Activity.RESULT_OK) {
				try {
					// A new empty temp .jpg becomes imagePath. saveThumbnail writes the returned
					// bitmap into it, then the photo is previewed and passed to the media scanner.
					File image = createTempImageFile();
					imagePath = image.getAbsolutePath();
					if (data != null && data.getExtras() != null) {
						// ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap under
						// the "data" extra.
						thumbnailBitmap = (Bitmap) data.getExtras().get("data");
					}
					saveThumbnail(imagePath);
					showImagePreview(imagePath);
					scanMediaFile(imagePath);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (requestCode == 532) {
			if (resultCode == Activity.RESULT_OK) {

				try {
					// Cleared so saveThumbnail decodes the picked file rather than an earlier
					// camera bitmap.
					thumbnailBitmap = null;
					Uri selectedImage = data.getData();
					// content URIs are resolved or downloaded, and file URIs lose their scheme
					// prefix. Both are copied into the cache before saveThumbnail overwrites the
					// copy. Any other scheme keeps the resolved path without a copy or preview.
					if (selectedImage.getScheme().equalsIgnoreCase("content")) {
						// These URIs are copied on a background AsyncTask behind a loading dialog.
						// The return skips the synchronous path below, and the save and preview
						// happen in onPostExecute.
						if (data.getDataString().startsWith(
								"content://com.google.android")) {

							final ProgressDialog pd = new ProgressDialog(
									hostActivity);

							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									try {

										imagePath = new DownloadResult(
												copyMediaToCache(URI.create(data
														.getDataString())),
                                                "0").path;

									} catch (Exception e) {
										e.printStackTrace();
										imagePath = "";
									}
									return null;
								}

								@Override
								protected void onPreExecute() {
									super.onPreExecute();

									pd.setMessage(getString(R.string.loading_data));
									pd.show();
								}

								@Override
								protected void onPostExecute(Void result) {
									super.onPostExecute(result);
									saveThumbnail(imagePath);
									showImagePreview(imagePath);
									pd.dismiss();
								}

							}.execute();

							return;

						}
						imagePath = copyToTempImage(getRealPathFromUri(selectedImage, this));
						saveThumbnail(imagePath);
						showImagePreview(imagePath);
					} else if (selectedImage.getScheme().equalsIgnoreCase(
                            "file")) {
						imagePath = copyToTempImage(data.getDataString().replace("file://", ""));
						saveThumbnail(imagePath);
						showImagePreview(imagePath);
					} else
						imagePath = getRealPathFromUri(selectedImage, this);
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

		}

		if (requestCode == 225) {

			if (resultCode == Activity.RESULT_OK) {
				try {
					// videoPath becomes a new empty temp .mp4, while the real source path resolved
					// from the returned URI goes to videoInputPath for the preview and the upload
					// service.
					File video = createTempVideoFile();
					videoPath = video.getAbsolutePath();
					videoInputPath = UriPathHelper.getPath(ContributeActivity.this, data.getData());
					showVideoPreview(videoInputPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (requestCode == 533) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Handled the same way as the capture result above.
					File video = createTempVideoFile();
					videoPath = video.getAbsolutePath();
					videoInputPath = UriPathHelper.getPath(ContributeActivity.this, data.getData());
					showVideoPreview(videoInputPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Leaves without asking only when servings, name and cooking time are all empty and no
	 * ingredient exists. With empty fields the trailing numeric test is already true at
	 * !isNumeric, so parseInt is never reached. Any entered value brings up the quit confirmation.
	 */
	@Override
	public void onBackPressed() {
		boolean alertContribute = true;
		if(binding.servings.getText().toString().trim().equalsIgnoreCase("") && binding.recipeName.getText().length() <= 0
				&& binding.cookingTime.getText().toString().trim().equalsIgnoreCase("")
				&& (ingredients.size() <= 0)
			&& (!isNumeric(binding.cookingTime.getText().toString().trim()) || Integer.parseInt(binding.cookingTime.getText().toString()) <= 0
			|| !isNumeric(binding.servings.getText().toString().trim()) || Integer.parseInt(binding.servings.getText().toString()) <= 0
			|| Integer.parseInt(binding.servings.getText().toString()) > 8)) {
			alertContribute = false;
		}
		if (alertContribute) {
			new AlertDialog.Builder(this)
			.setMessage(
            R.string.you_will_loose_all_the_unsaved_data_do_you_want_to_quit_msg)
            .setCancelable(true)
            .setPositiveButton(R.string.yes, (dialog, which) -> onQuitConfirmed(dialog, which))
            .setNegativeButton(R.string.not_now,
            (dialog, which) -> dialog.dismiss()).show();

		} else {
			super.onBackPressed();
		}
	}


	/**
	 * Order matters: crash handler, then the binding, then data that uses the binding, then
	 * listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAppSession();
		initBinding();
		initData();
		setListeners();
	}



	/**
	 * Codes 3256 and 3257 match the image and video requests; all three results must be granted to
	 * open the matching source dialog. On denial on Android 11 or newer, AppUtils shows a settings
	 * dialog, counting denials under storage_permission_deny_count.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 3256) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				showImageSourceDialog();
			} else {
				if (AppUtils.isAndroid11OrNewer()) {
					AppUtils.showSettingsDialogAfterRetries(this, "storage_permission_deny_count", R.string.permission_storage_camera_msg);
				}
			}
		} else if (requestCode == 3257) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				showVideoSourceDialog();
			} else {
				if (AppUtils.isAndroid11OrNewer()) {
					AppUtils.showSettingsDialogAfterRetries(this, "storage_permission_deny_count", R.string.permission_storage_camera_msg);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Checks in order: a non-blank name; cooking time, when given, a positive number; servings,
	 * when given, a number from 1 to 8; at least one ingredient; at least one stored step. Only
	 * the first failure is shown. For servings, "10" and "0" fail while "" passes. A signed-in
	 * user goes on to checkIngredientsInSteps, otherwise the login dialog opens when the network
	 * is up.
	 */
	public void validateAndSubmit() {
		if (binding.recipeName.getText().toString().trim().equalsIgnoreCase("")) {
			AppUtils.showLongToastRes(this, R.string.please_enter_the_name_recipe_contribution_msg);
		} else if (!binding.cookingTime.getText().toString().trim()
				.equalsIgnoreCase("")
				&& (!isNumeric(binding.cookingTime.getText().toString().trim())? true : (Integer.parseInt(binding.cookingTime.getText().toString()) <= 0) )){
			AppUtils.showLongToastRes(this, R.string.enter_valid_cooking_time);
		} else if (!binding.servings.getText().toString().trim()
				.equalsIgnoreCase("")
				&& (!isNumeric(binding.servings.getText().toString().trim())? true : (Integer.parseInt(binding.servings.getText().toString()) <= 0
				|| Integer.parseInt(binding.servings.getText().toString()) > 8) )){
			AppUtils.showLongToastRes(this, R.string.enter_valid_servings);
		} else if (ingredients == null || ingredients.size() <= 0) {
			AppUtils.showLongToastRes(this, R.string.add_atleast_one_ingredient_msg);
		} else {
			// Reloads the steps from the stored descriptions; checkIngredientsInSteps and
			// buildContributionRequest both read this list.
			preparationSteps = DatabaseManager.getInstance(
					ContributeActivity.this).getMethodSteps();
			if (preparationSteps == null || preparationSteps.size() <= 0) {
				AppUtils.showLongToastRes(this,	R.string.add_atleast_one_preparation_step_msg);
			} else if(CloudSync.currentUserId() != null) {
				setResult(713);
				checkIngredientsInSteps();
			} else if (AppUtils.isNetworkConnected(this, true, null)) {
					showLoginDialog(true, getString(R.string.contribute_login_msg), null, true, true, new LoginSuccessListener(this));
				}
		}
	}

}
