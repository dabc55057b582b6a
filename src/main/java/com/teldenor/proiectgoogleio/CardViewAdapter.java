package com.teldenor.proiectgoogleio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One card per UserFb: photo, first name and description. The list passed in is held, not copied,
 * so KitMontatFragment's changes to it show after notifyDataSetChanged.
 */
public class CardViewAdapter extends BaseAdapter {

    /**
     * The holder of the card bound last; KitMontatFragment.removeBackground hides its background.
     */
    public static ViewHolder viewHolder;
    private List<UserFb> listaUseri;
    private Context context;

    public CardViewAdapter(List<UserFb> listaUseri, Context context) {
        this.listaUseri = listaUseri;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listaUseri.size();
    }

    @Override
    public Object getItem(int position) {
        return listaUseri.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.background = (FrameLayout) convertView.findViewById(R.id.background);
            viewHolder.cardImage = (ImageView) convertView.findViewById(R.id.cardImage);
            viewHolder.numeText = (TextView) convertView.findViewById(R.id.numeCard);
            viewHolder.descriereText = (TextView) convertView.findViewById(R.id.descriereCard);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserFb userFb = listaUseri.get(position);
        viewHolder.numeText.setText(userFb.getNumeFacebook());
        viewHolder.descriereText.setText(userFb.getDescriere());
        Glide.with(context).load(userFb.getPozaUser()).into(viewHolder.cardImage);

        return convertView;
    }

    public static class ViewHolder {
        public FrameLayout background;
        public ImageView cardImage;
        public TextView numeText;
        public TextView descriereText;
    }
}
