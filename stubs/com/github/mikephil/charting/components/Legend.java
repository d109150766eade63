// Stand-in for MPAndroidChart 2.x Legend (the app's own fork): only its enabled switch; the app turns the legend
// off and this stand-in draws none.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
