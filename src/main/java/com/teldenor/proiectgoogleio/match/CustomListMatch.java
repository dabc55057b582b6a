/*
 * Adapts a list of UserFb objects to an AdapterView, one match_kit_layout row per user showing the
 * user's photo, loaded with Glide, and the Facebook name. The adapter keeps the caller's list
 * itself rather than a copy. getView reuses recycled rows through a ViewHolder stored in each
 * row's tag.
 */
package com.teldenor.proiectgoogleio.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldenor.proiectgoogleio.R;
import com.teldenor.proiectgoogleio.UserFb;
import com.squareup.picasso.Callback;

import java.util.List;

public class CustomListMatch extends BaseAdapter {

    private Context mContext;
    List<UserFb> listLikes;


    public CustomListMatch(Context c, List<UserFb> listUseri) {
        mContext = c;
        listLikes = listUseri;
    }

    @Override
    public int getCount() {
        return listLikes.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Only a fresh row is inflated and searched; a recycled convertView already carries its
        // ViewHolder in its tag, so the findViewById calls run once per row view.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without a parent, so the root element's layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.match_kit_layout, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_imagine_butoane);
            TextView textViewNumeUser = (TextView) convertView.findViewById(R.id.numeUtilizatorLike);

            final ViewHolder viewHolder = new ViewHolder(imageView, textViewNumeUser);

            convertView.setTag(viewHolder);


        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();


        // Each call rebinds the row from this position, so a recycled row shows the new user's
        // photo and name rather than those of the user it showed before.
        Glide.with(mContext).load(listLikes.get(position).getPozaUser()).into(holder.imageView);


        holder.textViewNumeUser.setText(listLikes.get(position).getNumeFacebook());

        return convertView;
    }

    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        public ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }

    /**
     * Caches the two child views of one row so that rebinding does not search the view tree again.
     */
    private class ViewHolder {

        private final ImageView imageView;
        private final TextView textViewNumeUser;

        public ViewHolder(ImageView imageView, TextView textViewNumeUser) {

            this.textViewNumeUser = textViewNumeUser;
            this.imageView = imageView;
        }
    }

}
