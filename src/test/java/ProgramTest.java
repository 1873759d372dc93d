import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** One running program per test class, back at its default equations and a small image before each test. */
abstract class ProgramTest
{
	static FractalGenerator fg;
	static EquationPanel eq;

	@BeforeAll
	static void open()
	{
		fg=Gui.start();
		eq=Gui.get(fg,"eqpanel");
	}

	@AfterAll
	static void close()
	{
		Gui.run(fg::dispose);
	}

	@BeforeEach
	void defaults()
	{
		Gui.run(eq::setDefaultInformation);
		// A new image size drops the stored grid, so the next Render evaluates afresh.
		Gui.call(fg,"ImageResize",160,120);
	}
}
