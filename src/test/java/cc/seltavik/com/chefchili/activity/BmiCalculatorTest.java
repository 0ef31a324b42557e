/*
 * Robolectric tests of BmiCalculator. calculate picks the height and weight units by spinner
 * position, fills the three boxes, presses calculate and idles the main looper; the tests then
 * read the result views and the saved preference. As the worked values show, height position 0 is
 * centimetres and 2 is feet and inches, while weight position 0 is kilograms and 1 is pounds.
 */
package cc.seltavik.com.chefchili.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.tasks.TestApp;

import com.seltavik.cc.street_food.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The BMI calculator as the drawer's nav_bmi_calc opens it. */
@RunWith(RobolectricTestRunner.class)
public class BmiCalculatorTest {

    private BmiCalculator bmi;

    @Before
    public void setUp() {
        TestApp.device();
        bmi = Robolectric.buildActivity(BmiCalculator.class, new Intent(TestApp.app(), BmiCalculator.class)).setup().get();
    }

    private void calculate(int heightUnit, String height, String inches, int weightUnit, String weight) {
        ((Spinner) bmi.findViewById(R.id.height_spinner)).setSelection(heightUnit);
        ((Spinner) bmi.findViewById(R.id.weight_spinner)).setSelection(weightUnit);
        // Idles after the unit changes and before typing, so the spinners' selection callbacks
        // have run before the boxes get their values.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) bmi.findViewById(R.id.height_box)).setText(height);
        ((EditText) bmi.findViewById(R.id.height_box_inches)).setText(inches);
        ((EditText) bmi.findViewById(R.id.weight_box)).setText(weight);
        bmi.findViewById(R.id.calculate_button).performClick();
        // Idles so work posted by the click, such as the alert dialog, has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) bmi.findViewById(id)).getText().toString();
    }

    @Test
    public void metricAndImperialGiveBmiAndBand() {
        // 175 cm and 70 kg: 70 / 1.75² = 70 / 3.0625 = 22.857, shown to two decimals as 22.86.
        calculate(0, "175", "", 0, "70");
        assertEquals("Your BMI is 22.86", text(R.id.result_bmi));
        assertEquals("Healthy", text(R.id.result_bmi_text));
        assertEquals("22.86", GlobalApplication.getPrefs(bmi).getString("sp_bmi_last_calculated_value", null));

        // 5 ft 10 in and 200 lb: 90.72 kg / 1.778 m squared
        calculate(2, "5", "10", 1, "200");
        // 90.72 / 3.1613 = 28.697, which rounds to 28.70 and is shown with the trailing zero
        // dropped.
        assertEquals("Your BMI is 28.7", text(R.id.result_bmi));
        assertEquals("Overweight", text(R.id.result_bmi_text));
        // an empty inches box is 0 inches, not those of the calculation before
        calculate(2, "6", "", 1, "200");
        // 6 ft is 1.8288 m, so 90.72 / 3.3445 = 27.125, shown as 27.13.
        assertEquals("Your BMI is 27.13", text(R.id.result_bmi));
    }

    @Test
    public void emptyFieldIsRefused() {
        // An empty weight box gives an invalid_data alert, leaves the result text at its prompt
        // and saves no value.
        calculate(0, "175", "", 0, "");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(bmi.getString(R.string.invalid_data), shadowOf(alert).getMessage().toString());
        assertEquals(bmi.getString(R.string.calculate_your_bmi_text), text(R.id.result_bmi));
        assertFalse(GlobalApplication.getPrefs(bmi).contains("sp_bmi_last_calculated_value"));
    }
}
