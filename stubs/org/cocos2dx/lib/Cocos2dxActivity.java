// Stand-in for the Cocos2d-x engine's activity, which loads the game's native library and GL view; here a plain Activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
