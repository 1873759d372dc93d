import java.awt.Color;

/**
 * All fields are public and assigned directly, and nothing validates them. Unset fields keep Java
 * defaults: null for objects, false, and 0.
 */
public class ColorInformation {
	/* This is the shell class for the ColorInformation object.  It contains all the current state
	 * variables needed in order to tell the program what coloring method to use for the subject fractal,
	 * ensuring that only ColorInformation needs to be passed between the calling UI object and the called UI function.
	 */
		public String OutsideType="";
		/**
		 * Defaults to the empty string, as OutsideType does. This differs from the overlay
		 * strings, which default to null.
		 */
		public String InsideType="";
		/**
		 * Both powers start at 1, and UseOutScalePower and UseInScalePower start false.
		 * ColorOptionsPanel's spinners also start at 1 and allow 0.001 to 1000.
		 */
		public double OutScalePower=1;
		public double InScalePower=1;
		public boolean UseOutScalePower=false;
		public boolean UseInScalePower=false;
		/**
		 * Level 1 is the lowest value ColorOptionsPanel's level spinner offers; its range is 1 to
		 * 5.
		 */
		public boolean UseAntialiasing=false;
		public int AntialiasingLevel=1;
		//AA Center (or AntiAliasingWeight):  used with weighted AA options to signify the weight the center pixel (where input pixel 
		//  is selected and iterated) has in the combination.  All surrounding pixels collectively get the complementary weight of 1-centerweight
		public double AntialiasingCenterWeight=.3;
		////////************IN (INSIDE) COLOR ALGORITHM INFO**********************			
			//Solid inside color:  If Solid is selected within the inside color types list, this is the color to use
			public Color SolidInsideColor;
			//IterAngleIn:  Algoritm options and color scheme for the iteration angle inside type				
				//Angle Algorithm options
				public boolean InAngleContinuous; //Indicates whether to use continuous or discrete coloring scheme
				/**
				 * Stays 0 until set. AngleColorSelectionPanel's colour spinner never yields less
				 * than 2.
				 */
				public int InAngleColors;//Indicates number of discrete color scheme used if not continuous
				//Boolean useFinalOrbit indicates whether the final point of the orbit should be used for the computation
				public boolean InUseFinalOrbit;
				//Boolean useAverageOverOrbit indicates whether the angle argument for the individual points in the orbit
				//	should be averaged together.  Mutually exclusive boolean UseWeightedAverageOverOrbit indicates whether should 
				//	use the weight of the vector lengths.  Both cannot be simultaneously true
				public boolean InUseAverageOverOrbit;
				/**
				 * The exclusivity described above is not checked here, so both averaging flags can
				 * be stored as true.
				 */
				public boolean InUseWeightedAverageOverOrbit;  
				//Indicates the way to combine the color values from different angles if more than one flag is set true
				public int InAngleCombineMode;
				//Inside Angle Color Scheme
				public ColorScheme InAngleColorScheme;
			
			//IterDistanceIn: Algorithm settings and color scheme for the iteration distance inside type
				//Distance algorithm
				//Flags for distance calculation in calculation full calculation
					public boolean InDistanceUseGINear, InDistanceUseGIFar, InDistanceUseGIAvg;
				//Flags for distance of x, y, mod(x+y), and circle around point(0,0) in calculation full calculation
					public boolean InDistanceUseX, InDistanceUseY, InDistanceUseMod, InDistanceUseCircle;
				//Algorithm for how to combine the different distance flags
					public int InDistanceCombineMode;
					/**
					 * These modes are plain int codes with no constants defined in this class. The
					 * constant scale is a float, unlike the double weights.
					 */
					public int InDistanceScaleMode;
					public int InDistanceOverloadMode;
					public float InDistanceConstantScale;
				//Inside Distance Color Scheme
					public ColorScheme InDistanceColorScheme;

			//InBlendColors: Settings for blending one or more of inside color types to get the final inside color
				//Boolean indicating whether to use the various individual colors in the final blend
					public boolean InBlendUseSolid;
					/**
					 * All blend flags start false, so no inside colour type is blended until one
					 * is turned on.
					 */
					public boolean InBlendUseAngle;
					public boolean InBlendUseDistance;
				//Relative weights of each of the colors to be blended (if the final blend uses more than one)
					public double InBlendSolidAmt;
					/**
					 * Weights are stored as given and default to 0. Nothing here normalises them.
					 */
					public double InBlendAngleAmt;
					public double InBlendDistanceAmt;
			//Overlay Information
				//Top Overlay should be null string for none, "fromBack" for fromBackground, or first of layers on bottom for general case
					public String InOverlayTop=null;
				//Bottom Overlay should be null string for none or "fromBack" for fromBackground
					public String InOverlayBottom=null;
				//Boolean indicating whether to invert the brightness in the final blending of overlay
					public boolean InInvertBrightnessOverlay;
		//////***********END IN COLOR ALGORITHM INFO*****************
					
		/////***********OUT COLOR ALGORITHM INFO*****************
				/////***IterationNumberOut properties
				public Color OutIterOutline;//Outline Color:  Turns on outlining with this color if not null
				public int OutIterOutlineAmt; //Amount of Rsmoothing color outline should blend with (0 for full smooth blend, 1 for sharp outline, scale away from 1 for erosion and around 1 for an inner or outer outline)
				/**
				 * Only codes 0 to 3 are described. Nothing here rejects other values.
				 */
				public int OutIterSmooth; //0 indicates no smoothing, 1 smoothing using Log of log method, 2 indicates the RSmooth smoothing function is to be used, 3 indicates Log of radius method
				//Indicates the degree of the smoothing to perform.  Should be any value from 0-1, inclusive.  Only used when using antialiaisng
				public double OutIterSmoothDegree;
				public boolean OutIterSmoothNormalize;
				//Color Scheme to use for the escape time calculation
				public ColorScheme OutIterColorScheme;
				/////***AngleOut properties
				//Algoritm options
				public boolean OutAngleContinuous; //Indicates whether to use continuous or discrete coloring scheme
				/**
				 * Stays 0 until set, and matters only when OutAngleContinuous is false.
				 */
				public int OutAngleColors;//Indicates number of discrete color scheme used if not continuous
				//Boolean useFinalOrbit indicates whether the final point of the orbit should be used for the computation
				public boolean OutUseFinalOrbit;
				//Boolean useAverageOverOrbit indicates whether the angle argument for the individual points in the orbit
				//	should be averaged together.  Mutually exclusive boolean UseWeightedAverageOverOrbit indicates whether should 
				//	use the weight of the vector lengths.  Both cannot be simultaneously true
				public boolean OutUseAverageOverOrbit;
				/**
				 * As on the inside, both averaging flags can be stored true at once.
				 * getAngleCombineMode in AngleColorSelectionPanel uses 0 = minimum, 1 = maximum, 2
				 * = average.
				 */
				public boolean OutUseWeightedAverageOverOrbit;  
				//Indicates the way to combine the color values from different angles if more than one flag is set true
				public int OutAngleCombineMode;
				//Outside Angle Color Scheme
				public ColorScheme OutAngleColorScheme;
				/////***DistanceOut properties
				//Algorithm for distance
					//Flags for distance calculation in calculation full calculation
					public boolean OutDistanceUseGINear, OutDistanceUseGIFar, OutDistanceUseGIAvg;
					//Flags for distance of x, y, mod(x+y), and circle around point(0,0) in calculation full calculation
					public boolean OutDistanceUseX, OutDistanceUseY, OutDistanceUseMod, OutDistanceUseCircle;
					//Algorithm for how to combine the different distance flags
					public int OutDistanceCombineMode;
					/**
					 * These are int codes like their inside counterparts; the constant scale is
					 * again a float.
					 */
					public int OutDistanceScaleMode;
					public int OutDistanceOverloadMode;
					public float OutDistanceConstantScale;
					//Outside Distance Color Scheme
					public ColorScheme OutDistanceColorScheme;
				/////***CurvatureOut properties
					//Used only for Continuous Escape Method/Algorithm
					//Used to specify the smooth method of the curvature
					//		0 indicates no smoothing,
					//		1 indicates the Rsmooth smoothing function is to be used, 
					//		2 indicates using R0 for rsmooth generation, 
					//		and 3 indicates the Log of radius method
					public int OutCurvatureSmoothMode;
					//Used to specify the method for complex curvature generation
					//		0 indicates atan(imag/real)
					//		1 indicates the real*imag (ultra regular)
					//		2 indicates mod(imag/real)
                    public int OutCurvatureMode;
					//Indicates the degree of the smoothing to perform.  Should be any value from 0-1, inclusive.  Only used when using antialiaisng
					public double OutCurvatureSmoothDegree;
					//Color Scheme to use for the curvature calculation
					public ColorScheme OutCurvatureColorScheme;
				/////***BlendColor properties
					//Boolean indicating if any of the separate colors should be used in the blend
					public boolean OutBlendUseIteration;
					/**
					 * Every outside blend flag starts false. Stripe and outline each have their
					 * own weight below.
					 */
					public boolean OutBlendUseAngle; 
					public boolean OutBlendUseDistance;
					public boolean OutBlendUseCurvature;
					public boolean OutBlendUseStripe;
					public boolean OutBlendUseOutline;
					//Relative weights of the various colors to be blended
					//Note:  These should sum to 1 unless using the brightness blending calculation
					public double OutBlendIterationAmt;
					/**
					 * For example, iteration 0.5, angle 0.3 and distance 0.2 sum to 1. Nothing
					 * here checks the sum.
					 */
					public double OutBlendAngleAmt;
					public double OutBlendDistanceAmt;//If outdistancetype is continuous, this is the weight of the continuous distance function
					public double OutBlendCurvatureAmt;
					public double OutBlendStripeAmt;
					public double OutBlendOutlineAmt;
				///***Stripe Info
                //Used only for Continuous Escape Method/Algorithm
                //Used to specify the smooth method of the Stripe
                //		0 indicates no smoothing,
                //		1 indicates the Rsmooth smoothing function is to be used, 
                //		2 indicates using R0 for rsmooth generation, 
                //		and 3 indicates the Log of radius method
                public int OutStripeSmoothMode;
	            //Indicates the degree of Stripe generation to perform.  This indiactes how many changes from color to color there should be
                //Can be used w/ values 0 and below, and either input value or its opposite can be used depending on if continuous or discrete
                //coloring is used.  If the smooth method is 0, then the color stripes won't be continuous
				public int OutStripeDensity;
			    //Indicates the degree of the smoothing factor to perform.  Should be any value from 0-1, inclusive.
                //Only used when stripe smoothing isn't 0
				public double OutStripeSmoothDegree;
				//Color Scheme to use for the Stripe calculation
				public ColorScheme OutStripeColorScheme;

				    ///***OutOutline properties
					public int OutOutlineIter;
					//The color to use for the outline
					public Color OutOutlineColor;
				//Overlay Information
					//Top Overlay should be null string for none, "fromBack" for fromBackground, or first of layers on bottom for general case
					public String OutOverlayTop=null;
				//Bottom Overlay should be null string for none or "fromBack" for fromBackground
					public String OutOverlayBottom=null;
				//Boolean indicating whether to invert the brightness in the final blending of overlay
					public boolean OutInvertBrightnessOverlay;
    
}
