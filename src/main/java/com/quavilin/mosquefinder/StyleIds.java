package com.quavilin.mosquefinder;

public final class StyleIds
{
	/**
	 * The index constant must equal galleryItemBackground's position in MosqueGallery.
	 */
	public static final class Styleable
	{
		
		//attributes read from the theme for the gallery items
		public static final int[] MosqueGallery =
		{
			android.R.attr.galleryItemBackground
			
		};

		//index of the gallery attribute in the styled attributes array
		public static final int MosqueGallery_android_galleryItemBackground = 0;
	}
}
