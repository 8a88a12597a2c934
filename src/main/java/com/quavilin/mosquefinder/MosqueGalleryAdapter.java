/*
 * Feeds a Gallery widget one thumbnail view per picture name. Each thumbnail is decoded from the
 * app assets under the gallery root, a per-mosque folder and a thumbnail subfolder, then framed
 * with the theme's gallery item background.
 */
package com.quavilin.mosquefinder;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quavilin.config.MediaPaths;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MosqueGalleryAdapter extends BaseAdapter
{
	int backgroundResId;
	private Context context;
	String folder;
	String[] pictureNames;

	public MosqueGalleryAdapter (Context context, String[] pictureNames, String folder)
	{
		super();
		this.context = context;
		this.pictureNames = pictureNames;
		this.folder = folder;

		// Retrieve styled attribute information in this Gallery's theme
		TypedArray typedArray = this.context.obtainStyledAttributes (R.styleable.MosqueGallery);

		// Zero comes back when the theme lacks the attribute, and setBackgroundResource with 0
		// then leaves the item without a background.
		backgroundResId = typedArray.getResourceId (R.styleable.MosqueGallery_android_galleryItemBackground, 0);

		// The TypedArray has to be recycled once its value has been read.
		typedArray.recycle ();
	}

	@Override
	public int getCount ()
	{
		return pictureNames.length;
	}

	@Override
	public Object getItem (int position)
	{
		// The position itself serves as both item and id, with no lookup into pictureNames.
		return position;
	}

	@Override
	public long getItemId (int position)
	{
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = new ImageView (context);
		AssetManager assetManager =  context.getResources().getAssets();
		
		try
		{
			// If the asset is missing, open throws IOException. The trace is logged and the view
			// is still sized, framed and returned, only without an image.
			InputStream in = new BufferedInputStream(assetManager.open(MediaPaths.galleryPath + folder + MediaPaths.tinyPath + pictureNames[position]));
			Bitmap bitmap = BitmapFactory.decodeStream(in);		
			in.close();
			imageView.setImageBitmap(bitmap);
			
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Every cell is 150 by 100 pixels, and FIT_XY stretches each thumbnail to that size
		// whatever its aspect ratio.
		imageView.setLayoutParams(new Gallery.LayoutParams (150, 100));

		imageView.setScaleType (ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource (backgroundResId);

		return imageView;
	}
}
