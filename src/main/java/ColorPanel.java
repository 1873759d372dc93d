/*
 * Builds the color-scheme settings panel: an outside-scheme tab pane, an inside-scheme tab pane
 * and a shared options panel, stacked top to bottom. Every editor sub-panel is created once in the
 * constructor and kept in a field, so later calls only change which editors appear as tabs, not
 * their state. getInformation turns the selected tab title of each pane into the scheme type and
 * copies every editor's settings, shown or not, into a new ColorInformation.
 * setColorSchemesSelection and setMultiLineTabs reshape the tab panes, and setAllEnabled walks the
 * component tree to lock or unlock input.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ColorPanel extends JPanel {

	public ClassLoader cl = getClass().getClassLoader();

	// panels used:
	private JTabbedPane OutsideSchemeTabs;
	/**
	 * Tab titles in both panes are read back by getInformation as the scheme type, so renaming a
	 * tab changes the type value handed out.
	 */
	private JTabbedPane InsideSchemeTabs;
	/**
	 * Holds the scale powers and antialiasing settings that apply to both the inside and outside
	 * schemes.
	 */
	private ColorOptionsPanel ColorOptions;

	/**
	 * Inside editors; the argument and distance editors are separate instances from their outside
	 * counterparts, so inside and outside settings never share state.
	 */
	private SolidColorSelectionPanel insideSolid;
	private AngleColorSelectionPanel insideAngle;
	private DistanceColorSelectionPanel insideDistance;
	private InsideColorOverlaySelectionPanel insideOverlay;
	private InsideColorBlendingSelectionPanel insideBlend;

	/**
	 * Outside editors stay referenced here even while their tab is removed, which lets
	 * setColorSchemesSelection re-add them with their settings intact.
	 */
	private IterationColorSelectionPanel outsideIteration;
	private AngleColorSelectionPanel outsideAngle;
	private DistanceColorSelectionPanel outsideDistance;
	private CurvatureColorSelectionPanel outsideCurvature;
	private StripeColorSelectionPanel outsideStripe;
	private OutlineColorSelectionPanel outsideOutline;
	private OutsideColorOverlaySelectionPanel outsideOverlay;
	private OutsideColorBlendingSelectionPanel outsideBlend;


	/**
	 * Handed only to the two overlay panels.
	 */
	private FractalGenerator parent;

	/**
	 * All sub-panels are built here, so every editor field is non-null once the constructor
	 * returns.
	 */
	public ColorPanel(FractalGenerator p) {

		parent = p;

		setupPanel();
	}

	private void setupPanel() {

		setBorder(BorderFactory.createTitledBorder(" Color Scheme Settings "));
		setLayout(new BorderLayout());

		
		// OUTSIDE COLOR SCHEMES
		
		JPanel outsideColorScheme = new JPanel(); // containing panel
		outsideColorScheme.setLayout(new BorderLayout());

		// setup outside color scheme panels
		// create each seperately
		outsideIteration = new IterationColorSelectionPanel(-1, 30);
		outsideAngle = new AngleColorSelectionPanel(-1, 30);
		outsideDistance = new DistanceColorSelectionPanel(-1, 30);
		outsideCurvature = new CurvatureColorSelectionPanel(-1, 30);
		outsideStripe = new StripeColorSelectionPanel(-1, 30);
		outsideOutline = new OutlineColorSelectionPanel(Color.WHITE, 75, 20);
		outsideOverlay = new OutsideColorOverlaySelectionPanel(parent);
		outsideBlend = new OutsideColorBlendingSelectionPanel();

		// combine into tabs
		OutsideSchemeTabs = new JTabbedPane();
		// Starts in wrapping mode, the same state setMultiLineTabs(true) produces.
		OutsideSchemeTabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		// The first tab added becomes selected, so Iteration is the outside type until the user
		// picks another tab.
		OutsideSchemeTabs.add("Iteration", outsideIteration);
		OutsideSchemeTabs.add("Distance", outsideDistance);
		OutsideSchemeTabs.add("Curvature", outsideCurvature);
		OutsideSchemeTabs.add("Stripe", outsideStripe);
		OutsideSchemeTabs.add("Argument", outsideAngle);
		OutsideSchemeTabs.add("Outline", outsideOutline);
		OutsideSchemeTabs.add("Blend", outsideBlend);
		OutsideSchemeTabs.add("Overlay", outsideOverlay);

		outsideColorScheme.add(OutsideSchemeTabs, BorderLayout.CENTER);
		outsideColorScheme.setBorder(BorderFactory
				.createTitledBorder(" Outside Color Scheme "));

		//
		// INSIDE COLOR SCHEME
		//

		JPanel insideColorScheme = new JPanel();
		insideColorScheme.setLayout(new BorderLayout());

		// setup inside color scheme panels
		// create them seperately
		insideSolid = new SolidColorSelectionPanel(" Color: ", Color.BLACK, 75, 20);
		insideAngle = new AngleColorSelectionPanel(-1, 30);
		insideDistance = new DistanceColorSelectionPanel(-1, 30);
		insideOverlay = new InsideColorOverlaySelectionPanel(parent);
		insideBlend = new InsideColorBlendingSelectionPanel();

		// combine into tabs
		InsideSchemeTabs = new JTabbedPane();
		InsideSchemeTabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		// Likewise Solid Color is the default inside type.
		InsideSchemeTabs.add("Solid Color", insideSolid);
		InsideSchemeTabs.add("Distance", insideDistance);
		InsideSchemeTabs.add("Argument", insideAngle);
		InsideSchemeTabs.add("Blend", insideBlend);
		InsideSchemeTabs.add("Overlay", insideOverlay);

		insideColorScheme.add(InsideSchemeTabs, BorderLayout.CENTER);
		insideColorScheme.setBorder(BorderFactory
				.createTitledBorder(" Inside Color Scheme "));

		//
		// COLOR SCHEME OPTIONS
		//

		ColorOptions = new ColorOptionsPanel();
		ColorOptions.setBorder(BorderFactory
				.createTitledBorder(" Color Scheme Options "));

		//
		// TOTAL COLOR SCHEME
		//

		// add everything to the panel
		JPanel optionsPanel = new JPanel();
		// Stacks the three titled sections vertically with 6-unit spacers between them.
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

		optionsPanel.add(outsideColorScheme);
		optionsPanel.add(new SmallVertSpace(6));
		optionsPanel.add(insideColorScheme);
		optionsPanel.add(new SmallVertSpace(6));
		optionsPanel.add(ColorOptions);
		// Glue absorbs any spare height when the BorderLayout center stretches this panel, keeping
		// the sections packed at the top.
		optionsPanel.add(Box.createVerticalGlue());

		this.add(optionsPanel, BorderLayout.CENTER);
	}

	/**
	 * Builds a fresh ColorInformation on each call; nothing is cached, so it reflects the editors'
	 * values at the moment it is called.
	 */
	public ColorInformation getInformation() {

		ColorInformation info = new ColorInformation();

		// Relies on each pane having a selected tab; both panes always hold several tabs, so
		// getSelectedIndex is not -1 here.
		info.OutsideType = OutsideSchemeTabs.getTitleAt(OutsideSchemeTabs.getSelectedIndex());
		info.InsideType = InsideSchemeTabs.getTitleAt(InsideSchemeTabs.getSelectedIndex());

		info.OutScalePower = ColorOptions.getOutsideScalePower();
		info.InScalePower = ColorOptions.getInsideScalePower();
		info.UseOutScalePower = false;
		// A power counts as active only when it differs from 1 by more than 0.00001: 1.000005
		// leaves the flag false, while 1.5 sets it true.
		if (Math.abs(info.OutScalePower - 1) > .00001)
			info.UseOutScalePower = true;
		info.UseInScalePower = false;
		if (Math.abs(info.InScalePower - 1) > .00001)
			info.UseInScalePower = true;

		// The level and center weight are read even when antialiasing is off.
		info.UseAntialiasing = ColorOptions.getUseAntialiasing();
		info.AntialiasingLevel = ColorOptions.getAntialiasingLevel();
		info.AntialiasingCenterWeight = ColorOptions.getAntialiasingCenterWeight();

		// OUTSIDE COLOR SCHEME

		// iteration
		info.OutIterOutline = outsideIteration.getOutlineColor();
		// Every editor's settings are copied whether or not its tab is currently shown or
		// selected, so a consumer must pick the relevant block by OutsideType or InsideType.
		info.OutIterOutlineAmt = outsideIteration.getOutlineIterations();
		info.OutIterColorScheme = outsideIteration.getColorScheme();
		info.OutIterSmooth = outsideIteration.getSmooth();
		info.OutIterSmoothDegree = outsideIteration.getSmoothDegree();
		info.OutIterSmoothNormalize = outsideIteration.getExpSmoothNormalize();

		// argument
		info.OutAngleContinuous = outsideAngle.getContinuousMode();
		info.OutAngleColors = outsideAngle.getDiscreteColorNum();
		info.OutUseFinalOrbit = outsideAngle.getUseFinalOrbit();
		info.OutUseAverageOverOrbit = outsideAngle.getUseAverageOverOrbit();
		info.OutUseWeightedAverageOverOrbit = outsideAngle.getUseWeightedAverageOverOrbit();
		info.OutAngleCombineMode = outsideAngle.getAngleCombineMode();
		info.OutAngleColorScheme = outsideAngle.getColorScheme();

		// distance
		info.OutDistanceUseGINear = outsideDistance.getUseGINear();
		info.OutDistanceUseGIFar = outsideDistance.getUseGIFar();
		info.OutDistanceUseGIAvg = outsideDistance.getUseGIAvg();
		info.OutDistanceUseX = outsideDistance.getUseX();
		info.OutDistanceUseY = outsideDistance.getUseY();
		info.OutDistanceUseMod = outsideDistance.getUseMod();
		info.OutDistanceUseCircle = outsideDistance.getUseCircle();
		info.OutDistanceCombineMode = outsideDistance.getDistanceCombineMode();

		info.OutDistanceScaleMode = outsideDistance.getScaleMode();
		info.OutDistanceOverloadMode = outsideDistance.getOverloadMode();
		info.OutDistanceConstantScale = outsideDistance.getConstantScaleValue();
		info.OutDistanceColorScheme = outsideDistance.getColorScheme();

		// curvature
		info.OutCurvatureSmoothMode = outsideCurvature.getCurvatureSmoothMode();
		info.OutCurvatureSmoothDegree = outsideCurvature.getLinearSmoothDegree();
		info.OutCurvatureColorScheme = outsideCurvature.getColorScheme();
		info.OutCurvatureMode = outsideCurvature.getCurvatureMode();

		// Stripe
		info.OutStripeSmoothMode = outsideStripe.getStripeSmoothMode();
		info.OutStripeDensity = outsideStripe.getStripeDensity();
		info.OutStripeSmoothDegree = outsideStripe.getLinearSmoothDegree();
		info.OutStripeColorScheme = outsideStripe.getColorScheme();

		// outline
		info.OutOutlineIter = outsideOutline.getOutlineIteration();
		info.OutOutlineColor = outsideOutline.getColor();

		// blending
		info.OutBlendUseIteration = outsideBlend.useIteration();
		// Blend flags and amounts are read as separate values and are not checked here against
		// which schemes are enabled.
		info.OutBlendUseAngle = outsideBlend.useAngle();
		info.OutBlendUseDistance = outsideBlend.useDistance();
		info.OutBlendUseCurvature = outsideBlend.useCurvature();
		info.OutBlendUseStripe = outsideBlend.useStripe();
		info.OutBlendUseOutline = outsideBlend.useOutline();

		info.OutBlendIterationAmt = outsideBlend.IterationAmount();
		info.OutBlendAngleAmt = outsideBlend.AngleAmount();
		info.OutBlendDistanceAmt = outsideBlend.DistanceAmount();
		info.OutBlendCurvatureAmt = outsideBlend.CurvatureAmount();
		info.OutBlendStripeAmt = outsideBlend.StripeAmount();
		info.OutBlendOutlineAmt = outsideBlend.OutlineAmount();
		
		// overlay
		info.OutOverlayTop = outsideOverlay.getTopOverlay();
		info.OutOverlayBottom = outsideOverlay.getBottomOverlay();
		info.OutInvertBrightnessOverlay = outsideOverlay.getInvertBrightness();

		// INSIDE COLOR SCHEME

		// solid
		info.SolidInsideColor = insideSolid.getColor();

		// argument
		info.InAngleContinuous = insideAngle.getContinuousMode();
		// These mirror the outside argument and distance blocks above but come from the separate
		// inside editor instances.
		info.InAngleColors = insideAngle.getDiscreteColorNum();
		info.InUseFinalOrbit = insideAngle.getUseFinalOrbit();
		info.InUseAverageOverOrbit = insideAngle.getUseAverageOverOrbit();
		info.InUseWeightedAverageOverOrbit = insideAngle.getUseWeightedAverageOverOrbit();
		info.InAngleCombineMode = insideAngle.getAngleCombineMode();
		info.InAngleColorScheme = insideAngle.getColorScheme();

		// distance
		info.InDistanceUseGINear = insideDistance.getUseGINear();
		info.InDistanceUseGIFar = insideDistance.getUseGIFar();
		info.InDistanceUseGIAvg = insideDistance.getUseGIAvg();
		info.InDistanceUseX = insideDistance.getUseX();
		info.InDistanceUseY = insideDistance.getUseY();
		info.InDistanceUseMod = insideDistance.getUseMod();
		info.InDistanceUseCircle = insideDistance.getUseCircle();
		info.InDistanceCombineMode = insideDistance.getDistanceCombineMode();
		info.InDistanceScaleMode = insideDistance.getScaleMode();
		info.InDistanceOverloadMode = insideDistance.getOverloadMode();
		info.InDistanceConstantScale = insideDistance.getConstantScaleValue();
		info.InDistanceColorScheme = insideDistance.getColorScheme();

		// blending
		info.InBlendUseSolid = insideBlend.useSolid();
		// Inside blending covers only solid, argument and distance, matching the inside tabs.
		info.InBlendUseAngle = insideBlend.useAngle();
		info.InBlendUseDistance = insideBlend.useDistance();

		info.InBlendSolidAmt = insideBlend.SolidAmount();
		info.InBlendAngleAmt = insideBlend.AngleAmount();
		info.InBlendDistanceAmt = insideBlend.DistanceAmount();

		// overlay
		info.InOverlayTop = insideOverlay.getTopOverlay();
		info.InOverlayBottom = insideOverlay.getBottomOverlay();
		info.InInvertBrightnessOverlay = insideOverlay.getInvertBrightness();

		return info;
	}

	/**
	 * Locks or unlocks every component currently inside this panel.
	 */
	public void setAllEnabled(boolean b) {

		enableComponents(this, b);
	}

	/**
	 * Recurses depth-first; since Swing components are containers, this reaches nested editors
	 * too. Editors whose tab was removed are not children at that moment, so they keep their
	 * previous enabled state. ColorSelector, for example, opens its color dialog only while
	 * enabled.
	 */
	public void enableComponents(Container container, boolean enable) {

		Component[] components = container.getComponents();
		for (Component component : components) {
			// The container is set before its children, so a parent and its contents end in the
			// same state.
			component.setEnabled(enable);
			if (component instanceof Container) { // If we find a component that
				// is a container...
				enableComponents((Container) component, enable);
			}
		}
	}

	/**
	 * Rebuilds both tab lists from the stored editors, keeping the tab order of setupPanel but
	 * leaving out schemes whose flag is false.
	 */
	public void setColorSchemesSelection(boolean schemeAngleOn,
			boolean schemeDistanceOn, boolean schemeCurvatureOn,
			boolean schemeStripeOn) {

		// outside color schemes
		OutsideSchemeTabs.removeAll();
		OutsideSchemeTabs.add("Iteration", outsideIteration);
		if (schemeDistanceOn)
			OutsideSchemeTabs.add("Distance", outsideDistance);
		if (schemeCurvatureOn)
			OutsideSchemeTabs.add("Curvature", outsideCurvature);
		if (schemeStripeOn)
			OutsideSchemeTabs.add("Stripe", outsideStripe);
		if (schemeAngleOn)
			OutsideSchemeTabs.add("Argument", outsideAngle);
		// Outline, Blend and Overlay, like Iteration, are always present.
		OutsideSchemeTabs.add("Outline", outsideOutline);
		OutsideSchemeTabs.add("Blend", outsideBlend);
		OutsideSchemeTabs.add("Overlay", outsideOverlay);

		// inside color schemes
		InsideSchemeTabs.removeAll();
		InsideSchemeTabs.add("Solid Color", insideSolid);
		// The inside pane has no curvature or stripe tabs, so only the distance and argument flags
		// affect it.
		if (schemeDistanceOn)
			InsideSchemeTabs.add("Distance", insideDistance);
		if (schemeAngleOn)
			InsideSchemeTabs.add("Argument", insideAngle);
		InsideSchemeTabs.add("Blend", insideBlend);
		InsideSchemeTabs.add("Overlay", insideOverlay);

		// update blend panels as well
		insideBlend.setColorSchemesSelection(schemeAngleOn, schemeDistanceOn);
		// The same flags are passed on to the blend and overlay editors; the inside ones take only
		// the argument and distance flags.
		outsideBlend.setColorSchemesSelection(schemeAngleOn, schemeDistanceOn,
				schemeCurvatureOn, schemeStripeOn);

		// update overlay selection panels
		insideOverlay
		.setColorSchemesSelection(schemeAngleOn, schemeDistanceOn);
		outsideOverlay.setColorSchemesSelection(schemeAngleOn,
				schemeDistanceOn, schemeCurvatureOn, schemeStripeOn);
	}

	/**
	 * Sets scrolling first and switches to wrapping only when MultipleOn is true, so false gives
	 * single-row scrolling tabs.
	 */
	public void setMultiLineTabs(boolean MultipleOn) {

		InsideSchemeTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		if (MultipleOn)
			InsideSchemeTabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);

		OutsideSchemeTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		if (MultipleOn)
			OutsideSchemeTabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
	}

}
