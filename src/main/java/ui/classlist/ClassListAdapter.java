/*
 * Binds a list of ClassModel items into one of three row layouts. The layout is picked once, by
 * the viewType given to the constructor: 1 is a split title, 2 is an initial badge with a title,
 * and any other value is a single title. getItemViewType returns that same value for every row, so
 * one adapter never mixes layouts. Each holder passes clicks, with the item at its current
 * position, to the optional listener. Row colours cycle through seven slots by position, taken
 * from three parallel lookups for tint, badge background and text colour.
 */
package ui.classlist;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;

import java.util.ArrayList;

import letest.ncertbooks.R;
import letest.ncertbooks.model.ClassModel;

public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed for the adapter's lifetime and reported for every position.
     */
    private final int viewType;
    private final Context context;
    /**
     * The caller's list is kept by reference. getItemCount and click handling read its current
     * size and contents.
     */
    private ArrayList<ClassModel> items;
    private final Response.OnClickListener<ClassModel> listener;

    public ClassListAdapter(Context context, int viewType, ArrayList<ClassModel> items, Response.OnClickListener<ClassModel> listener) {
        this.context = context;
        this.viewType = viewType;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Looks up the item at click time through getAdapterPosition rather than capturing it at bind
     * time, so a click follows the current list order.
     */
    public class SingleTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        SingleTitleHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.second_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClicked(v, items.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * The container's background is the drawable tinted per position in onBindViewHolder.
     */
    public class SplitTitleHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private TextView firstText, secondText;

        SplitTitleHolder(View view) {
            super(view);
            firstText = view.findViewById(R.id.first_text);
            secondText = view.findViewById(R.id.second_text);
            container = view.findViewById(R.id.container);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClicked(v, items.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * first_text serves as the coloured initial badge and second_text holds the full title.
     */
    public class InitialTitleHolder extends RecyclerView.ViewHolder {
        private TextView initialText, titleText;

        InitialTitleHolder(View view) {
            super(view);
            initialText = view.findViewById(R.id.first_text);
            titleText = view.findViewById(R.id.second_text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClicked(v, items.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * For non-negative positions the slot is pos % 7: 0 blue, 1 navy blue, 2 purple, 3 red, 4
     * orange, 5 green, 6 sky blue. For example, position 9 fails the tests for 0 and 1, then (9 -
     * 2) % 7 == 0 matches, giving purple.
     */
    private int getColorForPosition(int pos) {
        if (pos % 7 == 0)
            return context.getResources().getColor(R.color.queen_blue);
        else if (pos == 1 || ((pos - 1) % 7 == 0))
            return context.getResources().getColor(R.color.queen_navy_blue);
        else if (pos == 2 || ((pos - 2) % 7 == 0))
            return context.getResources().getColor(R.color.queen_purple);
        else if (pos == 3 || ((pos - 3) % 7 == 0))
            return context.getResources().getColor(R.color.queen_red);
        else if (pos == 4 || ((pos - 4) % 7 == 0))
            return context.getResources().getColor(R.color.queen_orange);
        else if (pos == 5 || ((pos - 5) % 7 == 0))
            return context.getResources().getColor(R.color.queen_green);
        else if (pos == 6 || ((pos - 6) % 7 == 0))
            return context.getResources().getColor(R.color.queen_sky_blue);
        else
            return context.getResources().getColor(R.color.queen_blue);
    }
    /**
     * Uses the same seven-slot cycle as getColorForPosition, so a row's badge background matches
     * its slot colour. Position 10 falls in slot 3, so it gets round_red.
     */
    private int getBackgroundForPosition(int pos) {
        if (pos % 7 == 0)
            return R.drawable.round_blue;
        else if (pos == 1 || ((pos - 1) % 7 == 0))
            return R.drawable.round_navy_blue;
        else if (pos == 2 || ((pos - 2) % 7 == 0))
            return R.drawable.round_purple;
        else if (pos == 3 || ((pos - 3) % 7 == 0))
            return R.drawable.round_red;
        else if (pos == 4 || ((pos - 4) % 7 == 0))
            return R.drawable.round_orange;
        else if (pos == 5 || ((pos - 5) % 7 == 0))
            return R.drawable.round_green;
        else if (pos == 6 || ((pos - 6) % 7 == 0))
            return R.drawable.round_skyblue;
        else
            return R.drawable.round_blue;
    }

    /**
     * Returns the badge text for a title. A title shorter than five characters that ends in "th"
     * (checked case-insensitively) and contains a digit has every lowercase "th" removed, so "9th"
     * gives "9" and "10th" gives "10". "Math" ends in "th" but has no digit, so it gives "M".
     * Titles of five or more characters give their first character, for example "English" gives
     * "E". A null or empty title gives "X".
     */
    private String getInitial(String str){
        if (!TextUtils.isEmpty(str)){
            if (str.length()<5){
                if (str.toLowerCase().endsWith("th")){ // for eg: 9th,8th
                    if (containsDigit(str))
                        return str.replace("th","");
                    else
                        return str.substring(0, 1);
                }
                else
                    return str.substring(0, 1);
            }
            else
                return str.substring(0, 1);
        }
        else
            return "X"; //if str is null or empty only then this function will return X;
    }

    /**
     * Uses the same seven-slot cycle for text colour. Slots 0 and 6 use the white shades, and the
     * other slots use their matching "_text" colours.
     */
    private int getTextColorForPosition(int pos) {
        if (pos % 7 == 0)
            return context.getResources().getColor(R.color.queen_light_white);
        else if (pos == 1 || ((pos - 1) % 7 == 0))
            return context.getResources().getColor(R.color.queen_navy_blue_text);
        else if (pos == 2 || ((pos - 2) % 7 == 0))
            return context.getResources().getColor(R.color.queen_purple_text);
        else if (pos == 3 || ((pos - 3) % 7 == 0))
            return context.getResources().getColor(R.color.queen_red_text);
        else if (pos == 4 || ((pos - 4) % 7 == 0))
            return context.getResources().getColor(R.color.queen_orange_text);
        else if (pos == 5 || ((pos - 5) % 7 == 0))
            return context.getResources().getColor(R.color.queen_pure_green_text);
        else if (pos == 6 || ((pos - 6) % 7 == 0))
            return context.getResources().getColor(R.color.queen_white);
        else
            return context.getResources().getColor(R.color.queen_light_white);
    }
    /**
     * Stops at the first digit found. Character.isDigit also counts non-ASCII digits. A null or
     * empty text gives false.
     */
    public boolean containsDigit(String text) {
        boolean containsDigit = false;
        if (text != null && !text.isEmpty()) {
            for (char c : text.toCharArray()) {
                containsDigit = Character.isDigit(c);
                if (containsDigit) break;
            }
        }
        return containsDigit;
    }
    /**
     * Tints the given drawable in place with SRC_ATOP, which recolours its drawn pixels and keeps
     * their shape and alpha.
     */
    public static void setColorFilter(Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Q version and up, since BlendMode is SDK 29+
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            // Fallback for lower versions
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base value is discarded, and every position reports the constructor's viewType.
        super.getItemViewType(position);
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class made by onCreateViewHolder. In the split and initial
        // branches, any exception, such as from a null title, is printed and the row stays partly
        // bound.
        ClassModel classModel = items.get(position);
        if (holder instanceof SingleTitleHolder) {
            ((SingleTitleHolder) holder).titleText.setText(classModel.getTitle());
            // Tints the whole row background with the position's slot colour.
            setColorFilter(holder.itemView.getBackground(), getColorForPosition(position));
        } else if (holder instanceof SplitTitleHolder) {
            try {
                // Only the first two words are shown, e.g. "Class 10 Hindi" puts "Class" and "10"
                // in the two fields. A title without a space fills only the second field and
                // clears the first.
                if (classModel.getTitle().contains(" ")){
                    // The limit -1 keeps trailing empty words, so "Class " still gives two
                    // elements, "Class" and "".
                    String[] titleWords = classModel.getTitle().split(" ", -1);
                    ((SplitTitleHolder) holder).firstText.setText(titleWords[0]);
                    ((SplitTitleHolder) holder).secondText.setText(titleWords[1]);
                }
                else{
                    ((SplitTitleHolder) holder).firstText.setText("");
                    ((SplitTitleHolder) holder).secondText.setText(classModel.getTitle());
                }
            ((SplitTitleHolder) holder).secondText.setTextColor(getTextColorForPosition(position));
            // Only the inner container is tinted, while the second text takes the matching slot
            // text colour.
            setColorFilter(((SplitTitleHolder) holder).container.getBackground(), getColorForPosition(position));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        } else if (holder instanceof InitialTitleHolder) {
            try {
                // Titles of one character or empty get an empty badge text, but the badge
                // background and colour are still set below.
                if (classModel.getTitle().length()>1) {
                    ((InitialTitleHolder) holder).initialText.setText(getInitial(classModel.getTitle()));
                    ((InitialTitleHolder) holder).titleText.setText(classModel.getTitle());
                }
                else {
                    ((InitialTitleHolder) holder).initialText.setText("");
                    ((InitialTitleHolder) holder).titleText.setText(classModel.getTitle());
                }
                ((InitialTitleHolder) holder).initialText.setBackgroundResource(getBackgroundForPosition(position));
                ((InitialTitleHolder) holder).initialText.setTextColor(getTextColorForPosition(position));

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Values other than 1 and 2, including 0, fall back to the single-title layout.
       if (viewType == 1)
           return new SplitTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_split_list, parent, false));
       else if (viewType == 2)
           return new InitialTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dual_list, parent, false));
       else
           return new SingleTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_list, parent, false));
    }

}
