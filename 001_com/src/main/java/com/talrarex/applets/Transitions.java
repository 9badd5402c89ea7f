package com.talrarex.applets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;

/**
 * Ta klasa zawiera m.in. współrzędne poszczególnych krawędzi.
 * Jej obiekt jest pojedyńczą krawędzią.
 */
class Transitions extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 	Id transicji. 
	 */
	int id;
	
	/**
	 * Status transicji.
	 */
	int state=0;
	
	/**
	 * Współrzędna poczàtku krawędzi na osi X. 
	 */
	int poczatekX;
	/**
	 * Współrzędna poczàtku krawędzi na osi Y. 
	 */
	int poczatekY;
	
	/**
	 * Współrzędna końca krawędzi na osi X. 
	 */	
	int koniecX;
	
	/**
	 * Współrzędna końca krawędzi na osi Y. 
	 */	
	int koniecY;
	
	/**
	 * Liczba punktów na krawędzi.
	 */
	int transPoints=0;
	
	/**
	 * Współrzędne punktów na krawędzi.
	 */
	int transitionPoints[][] =
	new int[10][];
	
	/**
	 * Tablica z id uczestników tworzàcych przejście.
	 */
	int transParticipant[] = new int[10];
	
	/**
	 * Z którego zadania do którego zadania prowadzi krawędź.
	 */
	int transDiff[] = new int[10];
	
	/**
	 * Parametry prostej zawierajàcej transicję.
	 */
	int A, B, C;
	
	/**
	 * AB Używane przy obliczaniu współrzędnych kursora.
	 */
	int AB;
	
	/**
	 * Używane przy obliczaniu współrzędnych kursora.
	 */
	int denominator;
	
	/**
	 * Odległość kursora myszy od prostej.
	 */
	int d;
	
	/**
	 * Parametry prostej prostopadłej do tej zawierajàcej transicję.
	 */
	int A2, B2, C2;
	
	/**
	 * Współrzędna X środka linii.
	 */
	int middleX;
	
	int middleY;
	
	JLabel label1 = new JLabel() {
		private static final long serialVersionUID = 1L;

		public JToolTip createToolTip() {

			return new JMultiLineToolTip();

		}

	};
	
	/**
	 * Nazwa ID aktywności, z której wychodzi krawędź.
	 */
	String activityFromId;
	/**
	 * Nazwa ID aktywności, do której prowadzi krawędź.
	 */
	String activityToId;
	
	/**
	 * Each of the 10 point slots holds an {x, y} pair, so at most 10 points fit.
	 */
	Transitions()
	{
		for(int k=0; k<10; k++)
			 transitionPoints[k] = new int[2];
	}
	
	/**
	 * Metoda odpowiedzialna za obliczenie współrzędnych kursora, dzięki którym
	 * zdarzenie: mouseMoved zostanie wygenerowane wyłàcznie na tej prostej.
	 */
	public void findLine()
	{
		// A*x+B*y+C is 0 at both ends. For example, start (0,0) and end (4,3) give A=-3, B=4, C=0.
		A=-1*(koniecY-poczatekY); B=koniecX-poczatekX; C=(koniecY-poczatekY)*poczatekX-(koniecX-poczatekX)*poczatekY;
		
		// AB is the squared length (25 in the example above).
		AB = (koniecX-poczatekX)*(koniecX-poczatekX) + (koniecY-poczatekY)*(koniecY-poczatekY);
		// Truncated to int. Start and end must differ, or checkLine divides by 0.
		denominator = (int)Math.sqrt(A*A+B*B);
		
		middleX = (poczatekX+koniecX)/2;
		middleY = (poczatekY+koniecY)/2;
		A2 = A;
		B2 = -B;
		C2 = B*middleX+-A*middleY;
	}
	
	/**
	 * Metoda sprawdzajàca, czy kursor leży na krawędzi.
	 * @param actualX - współrzędna X kursora.
	 * @param actualY - współrzędna Y kursora.
	 * @return 1 gdy kursor leży na krawędzi, w przeciwnym razie 0.
	 */
	public int checkLine(int actualX, int actualY)
	{
		int result = A*actualX+B*actualY+C;
		
		// Distance to the line, truncated. Point (4,0) gives |-12|/5 = 2.
		d = Math.abs(result)/denominator;
		
		int result1 = (actualX-poczatekX)*(actualX-poczatekX)+(actualY-poczatekY)*(actualY-poczatekY);		//sprawdza czy kursor znajduje się
		int result2 = (koniecX-actualX)*(koniecX-actualX)+(koniecY-actualY)*(koniecY-actualY);				//pomiędzy początkiem a końcem
		
		// The point is within 3 px of the line, and both squared distances to the ends are below
		// AB, which keeps it between the ends. findLine must run after the coordinates change.
		if(d<3 && d>=0 && result1<AB && result2<AB)
		{
			return 1;
		}
		return 0;
	}
}
