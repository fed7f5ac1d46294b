/*
 * An empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseMcqActivity extends AppCompatActivity {
}
