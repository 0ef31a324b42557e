/*
 * Computes body mass index from height and weight fields with selectable units, shows a category
 * and picture, and remembers the last plausible result in preferences. onCreate installs the crash
 * handler, binds the layout, then setupSpinners loads preferences, the toolbar, optional ads and
 * the two unit lists, and setupListeners wires the inputs. The spinner listeners store the chosen
 * unit labels in fields that calculateBmi reads when the calculate button is pressed. calculateBmi
 * converts the entries to metres and kilograms in place, divides, picks a category range and
 * either displays and saves the result or clears the form.
 */
package cc.seltavik.com.chefchili.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.databinding.ActivityBmiCalculatorBinding;
import cc.seltavik.com.chefchili.utils.AppSession;
import cc.seltavik.com.chefchili.utils.AppUtils;

import com.seltavik.cc.street_food.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class BmiCalculator extends CentralizedActivity {
    private ActivityBmiCalculatorBinding binding;

    /**
     * height and weight are overwritten in place by calculateBmi, so after a calculation they hold
     * metres and kilograms, not what the user typed.
     */
    private float height = 0;
    private float weight = 0;
    private float inches = 0;
    /**
     * Keeps its value between calculations; it is only replaced when a new division runs.
     */
    private float bmi = 0;
    /**
     * Holds the selected spinner label as text and is compared with localized string resources; it
     * becomes "" when nothing is selected.
     */
    private String heightUnit;
    private String weightUnit;
    /**
     * Starts null and keeps the last category text once set.
     */
    private String bmiCategory = null;
    private SharedPreferences prefs;

    private void initBinding() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_bmi_calculator);
    }

    /**
     * Changing a spinner back to position 0 fires its listener, which updates the unit field and
     * the height layout to match.
     */
    private void resetForm(View view) {
        this.binding.heightBox.setText("");
        this.binding.heightBoxInches.setText("");
        this.binding.weightBox.setText("");
        this.binding.heightSpinner.setSelection(0);
        this.binding.weightSpinner.setSelection(0);
        this.binding.resultBmi.setText(getResources().getString(R.string.calculate_your_bmi_text));
        this.binding.resultBmiText.setText("");
        this.binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_healthy_male));
    }

    /**
     * Parses the fields, converts units, divides weight by height squared, then classifies the
     * value.
     */
    private void calculateBmi(View view) {
        AppUtils.hideKeyboard(BmiCalculator.this);

        // An empty or non-numeric height or weight shows the invalid-data dialog and stops before
        // any conversion.
        try {
            height = Float.parseFloat(binding.heightBox.getText().toString());
            weight = Float.parseFloat(binding.weightBox.getText().toString());
        } catch (Exception exception) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.invalid_data)
                    .setPositiveButton(R.string.ok_title_case, (dialog, i) -> dialog.dismiss())
                    .show();
            return;
        }

        try {
            String inchStr = binding.heightBoxInches.getText().toString();

            // Reset first so an inch value from an earlier calculation is not reused when the
            // inches box is empty.
            inches = 0;
            if (inchStr != null && !inchStr.equalsIgnoreCase("")) {
                inches = Float.parseFloat(binding.heightBoxInches.getText().toString());
            }
            // Converts height to metres. Inches use 0.0254, centimetres 0.01, and feet plus inches
            // becomes total inches first: 5 ft 7 in is 60 + 7 = 67 in, giving about 1.7018 m. Any
            // other label leaves the number as entered, and the formula then treats it as metres.
            if (heightUnit != null && heightUnit.equalsIgnoreCase(getString(R.string.height_unit_inch))) {
                height = height * 0.0254f;
            } else if (heightUnit != null && heightUnit.equalsIgnoreCase(getString(R.string.height_unit_cm))) {
                height = height * 0.01f;
            } else if (heightUnit != null && heightUnit.equalsIgnoreCase(getString(R.string.height_unit_feet_inch))) {
                height = height * 12f;
                height = height + inches;
                height = height * 0.0254f;
            }

            // Pounds convert with 0.4536, so 150 lb becomes about 68.04 kg; any other label is
            // taken as kilograms.
            if (weightUnit != null && weightUnit.equalsIgnoreCase(getString(R.string.weight_unit_pound))) {
                weight = weight * 0.4536f;
            }
            // When either label is "units", compared case-insensitively, no new value is computed
            // and the invalid-units dialog is shown; the classification below still runs on the
            // current bmi.
            if ((heightUnit == null || !heightUnit.equalsIgnoreCase("units"))
                    && (weightUnit == null || !weightUnit.equalsIgnoreCase("units"))) {

                // Continuing the example, 68.04 / (1.7018 × 1.7018 ≈ 2.896) gives about 23.49.
                bmi = weight / (height * height);
            } else {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(R.string.invalid_units)
                        .setPositiveButton(R.string.ok_title_case, (dialog, i) -> dialog.dismiss())
                        .show();
            }
            // Each range includes its lower bound and excludes its upper one, so 23.49 falls in
            // 18.5 to 24.9 and is healthy. Values below 6 or from 100 up are marked invalid and
            // show the check-value text. A 0/0 result is NaN, which fails every comparison, so no
            // branch runs.
            boolean invalidData = false;
            if (bmi >= 6.0f && bmi < 15.0f) {
                bmiCategory = getString(R.string.calculator_very_severely_malnourished);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_very_severely_malnourished_male));
            } else if (bmi >= 15.0f && bmi < 16.0f) {
                bmiCategory = getString(R.string.calculator_severely_malnourished);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_severely_malnourished_male));
            } else if (bmi >= 16.0f && bmi < 18.5) {
                bmiCategory = getString(R.string.calculator_malnourished);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_malnourished_male));
            } else if (bmi >= 18.5 && bmi < 24.9) {
                bmiCategory = getString(R.string.calculator_healthy);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_healthy_male));
            } else if (bmi >= 24.9 && bmi < 29.9) {
                bmiCategory = getString(R.string.calculator_overweight);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_overweight_male));
            } else if (bmi >= 29.9 && bmi < 34.9) {
                bmiCategory = getString(R.string.calculator_moderate_besity);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_moderate_obesity_male));
            } else if (bmi >= 34.9 && bmi < 39.9) {
                bmiCategory = getString(R.string.calculator_severe_obesity);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_severe_obesity_male));
            } else if (bmi >= 39.9 && bmi < 100.0f) {
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_morbid_obesity_male));
                bmiCategory = getString(R.string.calculator_morbid_obesity);
            } else if (bmi >= 100.0f || bmi < 6.0f) {
                invalidData = true;
                bmiCategory = getString(R.string.calculator_check_value);
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_healthy_male));
            }
            // A zero or NaN result clears the whole form instead of showing a value; for example,
            // weight 0 with any non-zero height gives 0, which is marked invalid above and then
            // cleared here.
            if (bmi > 0.0f
                    && bmiCategory != null) {
                // Locale.ENGLISH forces a '.' decimal separator whatever the device locale. The
                // "##.##" pattern keeps at most two decimals, so 23.4937 is shown as 23.49.
                DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                myFormatter.applyPattern("##.##");
                binding.resultBmi.setText(getString(R.string.calculator_your_bmi_value) + " " + myFormatter.format(bmi));
                binding.resultBmiText.setText(bmiCategory);

                // only plausible values are remembered
                if (!invalidData) {
                    // The formatted string and the time are saved together, so the stored value
                    // matches what is on screen.
                    prefs
                            .edit()
                            .putString("sp_bmi_last_calculated_value", myFormatter.format(bmi))
                            .putLong("sp_bmi_last_calculated_time", System.currentTimeMillis())
                            .apply();
                }
            } else {
                binding.heightBox.setText("");
                binding.weightBox.setText("");
                binding.heightBoxInches.setText("");
                binding.heightSpinner.setSelection(0);
                binding.weightSpinner.setSelection(0);
                binding.resultBmi.setText(getResources().getString(R.string.calculate_your_bmi_text));
                binding.resultBmiText.setText("");
                binding.bmiResultImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icn_bmi_healthy_male));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also assigns prefs, which calculateBmi needs, so it must run before any calculation.
     */
    private void setupSpinners() {
        prefs = getPrefs(this);
        setupToolbarLimitedMarquee(getString(R.string.bmi_calc), true, null, null);
        if (!GlobalApplication.isAdFree(prefs)) {
            try { initAdContainer(); } catch (Exception exception) { exception.printStackTrace(); }
        }
        // This keypad only limits typing; calculateBmi still validates every entry by parsing it.
        this.binding.weightBox.setInputType(InputType.TYPE_CLASS_PHONE);
        this.binding.heightBox.setInputType(InputType.TYPE_CLASS_PHONE);
        this.binding.heightBoxInches.setInputType(InputType.TYPE_CLASS_PHONE);

        binding.heightBox.setHint("");

        String[] items = getResources().getStringArray(R.array.height_units);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_view, items);
        this.binding.heightSpinner.setAdapter(adapter);

        items = getResources().getStringArray(R.array.weight_units);
        adapter = new ArrayAdapter<>(this, R.layout.spinner_item_view, items);
        this.binding.weightSpinner.setAdapter(adapter);
    }

    private void setupListeners() {
        this.binding.heightBoxInches.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Allows only whole inches from 0 to 11. An out-of-range value is cleared, which fires
            // this listener again with empty text, read as 0, so it stops there. A decimal such as
            // 5.5 fails Integer.parseInt, is only printed and stays in the box, where
            // Float.parseFloat later accepts it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String text = binding.heightBoxInches.getText().toString();
                    int inchValue = 0;
                    if (text != null && !text.trim().equalsIgnoreCase("")) {
                        inchValue = Integer.parseInt(text);
                    }
                    if (inchValue > 11 || inchValue < 0) {
                        binding.heightBoxInches.setText("");
                        AppUtils.showLongToastRes(BmiCalculator.this, R.string.calculator_inch_invalid_msg);
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        });

        this.binding.heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
                heightUnit = "";
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                heightUnit = adapterView.getItemAtPosition(position).toString();
                LinearLayout.LayoutParams param;
                // Feet and inches shows the second box and gives both boxes the weight 0.15 with a
                // 0.025 separator; every other unit hides it and gives the single box 0.3 with a
                // 0.05 separator. A hidden inches box can still hold text, but calculateBmi only
                // adds it for feet and inches.
                if (heightUnit != null && heightUnit.equalsIgnoreCase(getString(R.string.height_unit_feet_inch))) {
                    binding.heightBoxInchesLayout.setVisibility(View.VISIBLE);
                    binding.heightBoxInchesSeparator.setVisibility(View.VISIBLE);
                    param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.15f);
                    binding.heightBoxLayout.setLayoutParams(param);
                    binding.heightBoxInchesLayout.setLayoutParams(param);

                    param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.025f);
                    binding.normalSeparator.setLayoutParams(param);

                    binding.heightBox.setHint(getString(R.string.height_feet_hint));

                } else {
                    binding.heightBoxInchesLayout.setVisibility(View.GONE);
                    binding.heightBoxInchesSeparator.setVisibility(View.GONE);

                    param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f);
                    binding.heightBoxLayout.setLayoutParams(param);

                    param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.05f);
                    binding.normalSeparator.setLayoutParams(param);
                    binding.heightBox.setHint("");
                }
            }
        });

        this.binding.weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onNothingSelected(AdapterView<?> adapterView) {
                weightUnit = "";
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                weightUnit = adapterView.getItemAtPosition(position).toString();
            }
        });
        this.binding.resetButton.setOnClickListener(view -> resetForm(view));

        this.binding.calculateButton.setOnClickListener(view -> calculateBmi(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSession.installCrashHandler();
        // The binding must exist before setupSpinners and setupListeners, since both reach views
        // through it.
        initBinding();
        setupSpinners();
        setupListeners();
    }
}
