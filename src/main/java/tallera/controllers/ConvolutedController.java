/*
 * Runs eight BasicController modules side by side on rotated copies of one input vector and
 * combines their outputs into a single X and Y. Each module's X and Y outputs are weighted by one
 * of eight direction pairs into a bus, and getOutput sums each half. Mutation changes one randomly
 * chosen module and then replaces the other seven with clones of it; serialization writes one
 * module's element with the type relabelled.
 */
package tallera.controllers;

import tallera.LayerProperties;

import org.jdom.Element;

/**
 * ConvolutedController is a rather straighforward implementation of a convoluted bus.
 */
public class ConvolutedController extends Controller
{

		public ConvolutedController(Element element)
		{
			// Field initializers, including the controllers array, run before this body though
			// declared below. All modules are built from the same element, so it must carry what
			// BasicController requires, such as updates.
			local = getBooleanProperty("local", element);

			for (int i = 0; i < controllers.length; i++)
			{
				controllers[i] = new BasicController(element);
			}

		}

		public ConvolutedController()
		{
			local = false;
			for (int i = 0; i < controllers.length; i++)
			{
				controllers[i] = new BasicController();
			}
		}

		final int NUMBEROFCONTROLLERS = 8;
		BasicController[] controllers = new BasicController[NUMBEROFCONTROLLERS];
		/**
		 * Each (x, y) pair has length about 1 and successive pairs turn by 45 degrees, so each
		 * module is weighted along its own direction.
		 */
		final double[] xMultipliers = {0, 0.707, 1, 0.707, 0, -0.707, -1, -0.707};
		final double[] yMultipliers = {1, 0.707, 0, -0.707, -1, -0.707, 0, 0.707};
		/**
		 * First eight slots hold weighted X outputs and the last eight weighted Y outputs, one per
		 * module.
		 */
		double[] bus = new double[NUMBEROFCONTROLLERS*2];
		final int XOUT = 0;
		final int YOUT = 1;
		final boolean local; // if the different modules can adapt to their given position
		

		public Element getElement()
		{
			// One module's element stands for the whole, with type and local replacing the
			// module's own values.
			Element element = controllers[getArbitraryController()].getElement();
			element.setAttribute("type", "ConvolutedController");
			element.setAttribute("local", "" + local);
			return element;
		}


		public void propagateActivations()
		{

			for (int i = 0; i < controllers.length; i++)
			{
				controllers[i].propagateActivations();
			}

			for (int i = 0; i < controllers.length; i++)
			{
				bus[i] = xMultipliers[i] * controllers[i].getXOutput();
				bus[i+NUMBEROFCONTROLLERS] = yMultipliers[i] * controllers[i].getYOutput();
			}
		}


		public void mutate(int layerOfCreation, boolean plastic)
		{
			int base = getArbitraryController();
			
			controllers[base].mutate(layerOfCreation, plastic);
			for (int i = 0; i < controllers.length; i++) // brute force everyone with base clone
			{
				if (i != base)
				{
					// Clones are rebuilt from the base's element, so afterwards all eight have its
					// connections.
					controllers[i] = (BasicController)controllers[base].clone();
				}
			}
		}


		public int getArbitraryController()
		{
			return (int)(Math.random() * NUMBEROFCONTROLLERS);
		}


		public void setInput(int position, double contribution)
		{
			// Only positions 0 to 15 are used, forming two rows of eight; larger ones are ignored.
			if (position > (NUMBEROFCONTROLLERS*2 - 1))
			{
				return;
			}

			int whichArray = position / NUMBEROFCONTROLLERS;
			if (!local) // global
			{
				for (int i = 0; i < NUMBEROFCONTROLLERS; i++)
				{
					// circular, with swap direction
					int positionRelativeToController
							= Math.abs((position + i) % NUMBEROFCONTROLLERS);

					// translate to position for whole array
					// and controller, notice no other is accessed
					int positionOnControllerArray
							= whichArray * NUMBEROFCONTROLLERS + positionRelativeToController;
					// Each module sees the row rotated by its index; e.g. position 10 (row 1,
					// column 2) reaches module 3 as 8 + 13 % 8 = 13.
					controllers[i].setInput(positionOnControllerArray, contribution);
				}
			}

			else // feed to local modules
			{
				int whichController = position % NUMBEROFCONTROLLERS;
				// Position 10 here goes to module 2 as input 1, the row number.
				controllers[whichController].setInput(whichArray, contribution);
			}
		}



		public double getOutput(int position)
		{
			double returnValue = 0;
			if (position == XOUT)
			{
				for (int i = 0; i < controllers.length; i++)
				{
				returnValue += bus[i];
				}
			}
			if (position == YOUT)
			{
				for (int i = 0; i < controllers.length; i++)
				{
				returnValue += bus[i+NUMBEROFCONTROLLERS];
				}
			}
			return returnValue;
		}


		public double getXOutput()
		{
			return getOutput(XOUT);
		}

		public double getYOutput()
		{
			return getOutput(YOUT);
		}


		public void printBus()
		{
			System.out.print("Bus: ");
			for (int i = 0; i < bus.length; i++)
			{
				System.out.print((int)(bus[i] * 10) + " ");
			}
			System.out.print("  out:   " + getXOutput() + ", " + getYOutput());
			System.out.println();
		}

		public void printInfo()
		{
			// Prints one randomly chosen module.
			controllers[getArbitraryController()].printInfo();
			if (local)
			{
				System.out.println("local");
			}
		}
		
		public int getHighestPosition()
        {
            return 0;
        }		


			public Object clone()
			{
				return Controller.createController(getElement());
			}

		public void reset()
		{
		}



		public void setCurrentLayerProperties(LayerProperties layerProperties)
		{
		}


}
