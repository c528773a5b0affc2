/*
 * Menu of illnesses that opens the matching assistance screen for the clicked view, and chooses
 * between two cough screens by the child's stored age.
 */
package com.gardetro.babycare.assistance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.toux.TouxActivity;
import com.gardetro.babycare.assistance.toux.TouxActivity3m5y;
import com.gardetro.babycare.utils.BabyCareUtils;
import com.gardetro.babycare.utils.BaseActivity;

public final class MaladieActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maladie);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_maladie);
        BabyCareUtils.init_toolbar(toolbar, this, R.string.maladies);
    }

    /**
     * Dispatches on the id of the clicked view, and an id that is not listed does nothing. For the
     * cough entry the age string defaults to "1", so a child without a stored age gets
     * TouxActivity. For example, "90" gives TouxActivity and "91" gives TouxActivity3m5y. A
     * non-numeric age makes parseInt throw NumberFormatException, which is not caught here.
     */
    public void launch_maladie(View view) {
        switch (view.getId()) {
            case R.id.maladie_diaharria_vomissement:
                startActivity(new Intent(this, DiarrheaVomissementActivity.class));
                break;
            case R.id.maladie_toux:
                // Age is stored in days: from 91 days on the 3 months - 5 years flow is used
                int age = Integer.parseInt(getSharedPreferences("child", MODE_PRIVATE).getString("age", "1"));
                if (age >= 91) {
                    startActivity(new Intent(this, TouxActivity3m5y.class));
                } else {
                    startActivity(new Intent(this, TouxActivity.class));
                }
                break;
            case R.id.maladie_brulure:
                startActivity(new Intent(this, BrulureActivity.class));
                break;

        }
    }
}
