/*
 * Shows packages as search cards with name, course, a struck-through previous price, the current
 * price, a rating and an image loaded through Picasso. Callers fill the public models list;
 * tapping a card opens PackageDetailsPreviewFragment for that package's id. Its replaceFragment
 * uses add rather than replace, so the preview is layered over the fragment already in the
 * container instead of removing it.
 */
package com.ralvavik.ui.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvavik.R;
import com.ralvavik.network.models.PackageOwnModel;
import com.ralvavik.ui.HomeActivity;
import com.ralvavik.ui.fragments.home.PackageDetailsPreviewFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.ViewHolder> {

    /**
     * Created empty; callers add packages directly, and bind and click read it by position.
     */
    public ArrayList<PackageOwnModel> models;
    private Context context;

    public PackagesAdapter(Context context) {
        this.models = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_package_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());
        holder.course.setText(models.get(position).getCourse());
        holder.price_before.setText(models.get(position).getPrevious_price());
        // OR-ing the strike-through flag keeps the view's other paint flags; it is set on every
        // bind, so reused holders stay struck through.
        holder.price_before.setPaintFlags(holder.price_before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.price_after.setText(models.get(position).getCurrent_price());
        holder.rating_bar.setRating(models.get(position).getRate());
        // Picasso loads the image in the background and, for a reused ImageView, drops the request
        // made for its previous row.
        Picasso.get().load(models.get(position).getImg_medium()).into(holder.img);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a String with + "" before being passed to the preview.
                replaceFragment(PackageDetailsPreviewFragment.newInstance(models.get(position).getId() + ""));
            }
        });
    }

    /**
     * Casts the context to HomeActivity, so the adapter needs that activity as its Context. add
     * leaves the current fragment in the container underneath the new one.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = ((HomeActivity) context).getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            Fragment currentFragment = manager.findFragmentById(R.id.container);
            if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
                // A preview added over another preview gets no back stack entry, so Back does not
                // remove it.
                transaction.add(R.id.container, fragment).commit();
            } else {
                // Other cases are recorded, so Back removes the added fragment and shows the one
                // beneath.
                transaction.add(R.id.container, fragment).addToBackStack(null).commit();
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, price_before, price_after, course;
        public RatingBar rating_bar;
        public ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            price_before = itemView.findViewById(R.id.price_before);
            price_after = itemView.findViewById(R.id.price_after);
            course = itemView.findViewById(R.id.course);
            rating_bar = itemView.findViewById(R.id.rating_bar);
        }
    }
}
