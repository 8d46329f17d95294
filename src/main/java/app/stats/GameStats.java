/*
 * Keeps long-running counters of games, rounds, closed rounds and points, plus a block of int and
 * boolean settings, and turns them into display lines or a stored file. buildSummary sums the
 * counters into totals and percentages and formats each line through Android string resources.
 * save writes every field as one newline-separated value in a fixed order, encrypts the text with
 * CryptoHelper and stores the hex in an app-private file. load reads that file back and assigns
 * each value by its position, so the order in save and the indexes in load must stay in step.
 * reset zeroes the counters and then saves.
 */
package app.stats;

import android.content.Context;

import ixrabex.domino.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class GameStats {
	
	/**
	 * Stored first (index 0) by save and restored by load; reset leaves it unchanged.
	 */
	public boolean inProgress = true;
	
	/**
	 * Seven parallel groups of game outcomes; buildSummary only uses their sums, and save stores
	 * them at indexes 1 to 21.
	 */
	public long gamesWon1 = 0, gamesLost1 = 0, gamesAbandoned1 = 0;
	public long gamesWon2 = 0, gamesLost2 = 0, gamesAbandoned2 = 0;
	public long gamesWon3 = 0, gamesLost3 = 0, gamesAbandoned3 = 0;
	public long gamesWon4 = 0, gamesLost4 = 0, gamesAbandoned4 = 0;
	public long gamesWon5 = 0, gamesLost5 = 0, gamesAbandoned5 = 0;
	public long gamesWon6 = 0, gamesLost6 = 0, gamesAbandoned6 = 0;
	public long gamesWon7 = 0, gamesLost7 = 0, gamesAbandoned7 = 0;
	
	/**
	 * Round results per position P1 to P4, stored at indexes 22 to 33; each position gets its own
	 * block in the summary, and they are also summed into the overall round totals.
	 */
	public long roundsWonP1 = 0, roundsLostP1 = 0, roundsTiedP1 = 0;
	public long roundsWonP2 = 0, roundsLostP2 = 0, roundsTiedP2 = 0;
	public long roundsWonP3 = 0, roundsLostP3 = 0, roundsTiedP3 = 0;
	public long roundsWonP4 = 0, roundsLostP4 = 0, roundsTiedP4 = 0;
	
	/**
	 * Rounds won by each party, stored at indexes 34 to 37; the two Others counters are always
	 * added together wherever they are used.
	 */
	public long roundsWonMe = 0, roundsWonPartner = 0;
	public long roundsWonOthers1 = 0, roundsWonOthers2 = 0;
	
	/**
	 * Closed rounds, stored at indexes 38 to 40; buildSummary keeps them out of playedRounds but
	 * counts them in the closing share.
	 */
	public long closedWonMe = 0, closedLostMe = 0, closedTied = 0;
	
	/**
	 * Point totals, stored at indexes 41 to 46, which buildSummary divides by the matching round
	 * counts to give averages per round.
	 */
	public long pointsWonMe = 0, pointsWonPartner = 0;
	public long pointsLostMe = 0, pointsLostPartner = 0;
	public long pointsWonClosing = 0, pointsLostClosing = 0;
	
	/**
	 * Only saved and loaded, at index 47; reset does not clear it.
	 */
	public long extraCounter = 0;
	
	/**
	 * Stored at indexes 48 to 53 and parsed with Integer.parseInt, so a stored value outside int
	 * range makes the load fail at that point.
	 */
	public int intSetting1 = 0, intSetting2 = 0, intSetting3 = 0, intSetting4 = 0, intSetting5 = 0, intSetting6 = 0;
	/**
	 * Stored at indexes 54 to 67, the last values in the file; reset leaves all settings as they
	 * are.
	 */
	public boolean flagSetting1 = false, flagSetting2 = false, flagSetting3 = false, flagSetting4 = false, flagSetting5 = false, flagSetting6 = false, flagSetting7 = false, flagSetting8 = false, flagSetting9 = false, flagSetting10 = false, flagSetting11 = false, flagSetting12 = false, flagSetting13 = false, flagSetting14 = false;
	
	
	/**
	 * Builds the lines in a fixed section order: games, overall rounds, each position, rounds by
	 * party, closed rounds, average points won, average points lost, then their comparison. Every
	 * section except closed rounds is skipped when its denominator is zero, and the closed-rounds
	 * section always adds a line, so the list is never empty.
	 */
	public List buildSummary(Context context) {
		
		// Gives at most two decimals and no trailing zeros: 50.0 prints as 50 and 200/3 prints as
		// 66.67.
		NumberFormat formatter = new DecimalFormat("#.##");
		
		List result = new ArrayList();
		
		// The denominator below is wins plus losses plus abandoned.
		long gamesWon = this.gamesWon1 + this.gamesWon2 + this.gamesWon3 + this.gamesWon4 + this.gamesWon5 + this.gamesWon6 + this.gamesWon7;
		long gamesLost = this.gamesLost1 + this.gamesLost2 + this.gamesLost3 + this.gamesLost4 + this.gamesLost5 + this.gamesLost6 + this.gamesLost7;
		long gamesAbandoned = this.gamesAbandoned1 + this.gamesAbandoned2 + this.gamesAbandoned3 + this.gamesAbandoned4 + this.gamesAbandoned5 + this.gamesAbandoned6 + this.gamesAbandoned7;
		
		// With no recorded games the whole section is left out instead of dividing by a zero
		// total.
		if ((gamesWon + gamesLost + gamesAbandoned) > 0) {
			result.add(context.getString(R.string.de_partidas_ganadas, gamesWon));
			// Casting the count to double before multiplying makes the division floating point;
			// with 1 won, 2 lost and 0 abandoned, the won share is 100/3, shown as 33.33.
			result.add(context.getString(R.string.de_partidas_ganadas_porc, formatter.format((double) gamesWon * 100 / (gamesWon + gamesLost + gamesAbandoned))));
			result.add(context.getString(R.string.de_partidas_perdidas, gamesLost));
			result.add(context.getString(R.string.de_partidas_perdidas_porc, formatter.format((double) gamesLost * 100 / (gamesWon + gamesLost + gamesAbandoned))));
			result.add(context.getString(R.string.de_partidas_abandonadas, gamesAbandoned));
			result.add(context.getString(R.string.de_partidas_abandonadas_porc, formatter.format((double) gamesAbandoned * 100 / (gamesWon + gamesLost + gamesAbandoned))));
		}
		
		// Overall round totals come from the per-position counters, not from the per-party
		// counters used further down.
		long roundsWon = this.roundsWonP1 + this.roundsWonP2 + this.roundsWonP3 + this.roundsWonP4;
		long roundsLost = this.roundsLostP1 + this.roundsLostP2 + this.roundsLostP3 + this.roundsLostP4;
		long roundsTied = this.roundsTiedP1 + this.roundsTiedP2 + this.roundsTiedP3 + this.roundsTiedP4;
		
		if ((roundsWon + roundsLost + roundsTied) > 0) {
			result.add(context.getString(R.string.de_rondas_ganadas, roundsWon));
			result.add(context.getString(R.string.de_rondas_ganadas_porc, formatter.format((double) roundsWon * 100 / (roundsWon + roundsLost + roundsTied))));
			result.add(context.getString(R.string.de_rondas_perdidas, roundsLost));
			result.add(context.getString(R.string.de_rondas_perdidas_porc, formatter.format((double) roundsLost * 100 / (roundsWon + roundsLost + roundsTied))));
			// Without ties, one "no ties" line replaces both the tie count and its percentage.
			if (roundsTied == 0)
				result.add(context.getString(R.string.de_rondas_empatadas_no));
			else {
				result.add(context.getString(R.string.de_rondas_empatadas, roundsTied));
				result.add(context.getString(R.string.de_rondas_empatadas_porc, formatter.format((double) roundsTied * 100 / (roundsWon + roundsLost + roundsTied))));
			}
		}
		
		// Each position block divides by that position's own total; the variable rounds is reused
		// for each later position and then again for the closing share.
		long rounds = this.roundsWonP1 + this.roundsLostP1 + this.roundsTiedP1;
		if (rounds != 0) {
			result.add(context.getString(R.string.de_rondas_p1_ganadas, this.roundsWonP1));
			result.add(context.getString(R.string.de_rondas_p1_ganadas_porc, formatter.format((double) this.roundsWonP1 * 100 / rounds)));
			result.add(context.getString(R.string.de_rondas_p1_perdidas, roundsLostP1));
			result.add(context.getString(R.string.de_rondas_p1_perdidas_porc, formatter.format((double) this.roundsLostP1 * 100 / rounds)));
			// Tie lines appear only when that position had ties.
			if (this.roundsTiedP1 > 0) {
				result.add(context.getString(R.string.de_rondas_p1_empatadas, this.roundsTiedP1));
				result.add(context.getString(R.string.de_rondas_p1_empatadas_porc, formatter.format((double) this.roundsTiedP1 * 100 / rounds)));
			}
		}
		
		rounds = this.roundsWonP2 + this.roundsLostP2 + this.roundsTiedP2;
		if (rounds != 0) {
			result.add(context.getString(R.string.de_rondas_p2_ganadas, this.roundsWonP2));
			result.add(context.getString(R.string.de_rondas_p2_ganadas_porc, formatter.format((double) this.roundsWonP2 * 100 / rounds)));
			result.add(context.getString(R.string.de_rondas_p2_perdidas, this.roundsLostP2));
			result.add(context.getString(R.string.de_rondas_p2_perdidas_porc, formatter.format((double) this.roundsLostP2 * 100 / rounds)));
			if (this.roundsTiedP2 > 0) {
				result.add(context.getString(R.string.de_rondas_p2_empatadas, this.roundsTiedP2));
				result.add(context.getString(R.string.de_rondas_p2_empatadas_porc, formatter.format((double) this.roundsTiedP2 * 100 / rounds)));
			}
		}
		
		rounds = this.roundsWonP3 + this.roundsLostP3 + this.roundsTiedP3;
		if (rounds != 0) {
			result.add(context.getString(R.string.de_rondas_p3_ganadas, this.roundsWonP3));
			result.add(context.getString(R.string.de_rondas_p3_ganadas_porc, formatter.format((double) this.roundsWonP3 * 100 / rounds)));
			result.add(context.getString(R.string.de_rondas_p3_perdidas, this.roundsLostP3));
			result.add(context.getString(R.string.de_rondas_p3_perdidas_porc, formatter.format((double) this.roundsLostP3 * 100 / rounds)));
			if (this.roundsTiedP3 > 0) {
				result.add(context.getString(R.string.de_rondas_p3_empatadas, this.roundsTiedP3));
				result.add(context.getString(R.string.de_rondas_p3_empatadas_porc, formatter.format((double) this.roundsTiedP3 * 100 / rounds)));
			}
		}
		
		rounds = this.roundsWonP4 + this.roundsLostP4 + this.roundsTiedP4;
		if (rounds != 0) {
			result.add(context.getString(R.string.de_rondas_p4_ganadas, this.roundsWonP4));
			result.add(context.getString(R.string.de_rondas_p4_ganadas_porc, formatter.format((double) this.roundsWonP4 * 100 / rounds)));
			result.add(context.getString(R.string.de_rondas_p4_perdidas, this.roundsLostP4));
			result.add(context.getString(R.string.de_rondas_p4_perdidas_porc, formatter.format((double) this.roundsLostP4 * 100 / rounds)));
			if (this.roundsTiedP4 > 0) {
				result.add(context.getString(R.string.de_rondas_p4_empatadas, this.roundsTiedP4));
				result.add(context.getString(R.string.de_rondas_p4_empatadas_porc, formatter.format((double) this.roundsTiedP4 * 100 / rounds)));
			}
		}
		
		// rounds adds the closed rounds to all won rounds and serves only as the denominator of
		// the closing share; for example, 3 won by me, 1 by the partner, 4 by others and 2 closed
		// give 10, so the closing share is 20.
		rounds = this.roundsWonMe + this.roundsWonPartner + this.roundsWonOthers1 + this.roundsWonOthers2 + this.closedWonMe + this.closedLostMe + this.closedTied;
		// playedRounds leaves closed rounds out, so the three party shares below split only the
		// non-closed rounds.
		long playedRounds = this.roundsWonMe + this.roundsWonPartner + this.roundsWonOthers1 + this.roundsWonOthers2; 
		long otherRounds = this.roundsWonOthers1 + this.roundsWonOthers2;
		if (playedRounds != 0) {
			result.add(context.getString(R.string.de_rondas_ganadas_yo, this.roundsWonMe));
			result.add(context.getString(R.string.de_rondas_ganadas_yo_porc, formatter.format((double) this.roundsWonMe * 100 / playedRounds)));
			result.add(context.getString(R.string.de_rondas_ganadas_compi, this.roundsWonPartner));
			result.add(context.getString(R.string.de_rondas_ganadas_compi_porc, formatter.format((double) this.roundsWonPartner * 100 / playedRounds)));
			result.add(context.getString(R.string.de_rondas_ganadas_otros, otherRounds));
			result.add(context.getString(R.string.de_rondas_ganadas_otros_porc, formatter.format((double) otherRounds * 100 / playedRounds)));
			// The side-by-side line needs both counts to be positive.
			if (this.roundsWonMe > 0 && this.roundsWonPartner > 0) {
				result.add(context.getString(R.string.de_rondas_ganadas_com, this.roundsWonMe, this.roundsWonPartner));
				result.add(context.getString(R.string.de_rondas_ganadas_porc_com, formatter.format((double) this.roundsWonMe * 100 / playedRounds), formatter.format((double) this.roundsWonPartner * 100 / playedRounds)));
			}
		}
		// The share computed in this branch is closed rounds out of rounds, which already contains
		// the closed count as one of its terms.
		if ((this.closedWonMe + this.closedLostMe + this.closedTied) == 0)
			result.add(context.getString(R.string.de_rondas_cierre_no));
		else {
			result.add(context.getString(R.string.de_rondas_cierre, (this.closedWonMe + this.closedLostMe + this.closedTied)));
			result.add(context.getString(R.string.de_rondas_cierre_porc, formatter.format((double) (this.closedWonMe + this.closedLostMe + this.closedTied) * 100 / rounds)));
			result.add(context.getString(R.string.de_rondas_cierre_ganamos, this.closedWonMe));
			result.add(context.getString(R.string.de_rondas_cierre_ganamos_porc, formatter.format((double) this.closedWonMe * 100 / (this.closedWonMe + this.closedLostMe + this.closedTied))));
			result.add(context.getString(R.string.de_rondas_cierre_perdemos, this.closedLostMe));
			result.add(context.getString(R.string.de_rondas_cierre_perdemos_porc, formatter.format((double) this.closedLostMe * 100 / (this.closedWonMe + this.closedLostMe + this.closedTied))));
			if ((this.closedTied) > 0) {
				result.add(context.getString(R.string.de_rondas_cierre_empatamos, this.closedTied));
				result.add(context.getString(R.string.de_rondas_cierre_empatamos_porc, formatter.format((double) this.closedTied * 100 / (this.closedWonMe + this.closedLostMe + this.closedTied))));
			}
		}
		
		// Average points per round our side won, closings included: 150 points over 4 rounds
		// prints as 37.5, and each sub-average below is guarded by its own count.
		long pointsSum = this.pointsWonMe + this.pointsWonPartner + this.pointsWonClosing;
		long roundsSum = this.roundsWonMe + this.roundsWonPartner + this.closedWonMe;
		if (roundsSum > 0) {
			result.add(context.getString(R.string.de_puntos_ronda_ganamos, formatter.format((double) pointsSum / roundsSum)));
			if (this.roundsWonMe > 0)
				result.add(context.getString(R.string.de_puntos_ronda_gano_yo, formatter.format((double) this.pointsWonMe / this.roundsWonMe)));
			if (this.roundsWonPartner > 0)
				result.add(context.getString(R.string.de_puntos_ronda_gana_compi, formatter.format((double) this.pointsWonPartner / this.roundsWonPartner)));
			if (this.closedWonMe > 0)
				result.add(context.getString(R.string.de_puntos_ronda_cierre_ganado, formatter.format((double) this.pointsWonClosing / this.closedWonMe)));
			if (this.roundsWonMe > 0 && this.roundsWonPartner > 0)
				result.add(context.getString(R.string.de_puntos_ronda_ganamos_com, formatter.format((double) this.pointsWonMe / this.roundsWonMe), formatter.format((double) this.pointsWonPartner / this.roundsWonPartner)));
		}
		
		pointsSum = this.pointsLostMe + this.pointsLostPartner + this.pointsLostClosing;
		// Lost rounds are those won by either Other plus closed rounds lost; tied closings count
		// on neither side.
		roundsSum = this.roundsWonOthers1 + this.roundsWonOthers2 + this.closedLostMe;
		if (roundsSum > 0) {
			result.add(context.getString(R.string.de_puntos_ronda_perdemos, formatter.format((double) pointsSum / roundsSum)));
			if (this.closedLostMe > 0)
				result.add(context.getString(R.string.de_puntos_ronda_cierre_perdido, formatter.format((double) this.pointsLostClosing / this.closedLostMe)));
		}
		
		// The comparison needs rounds on both sides and puts the two averages computed above into
		// one line.
		if (((this.roundsWonMe + this.roundsWonPartner + this.closedWonMe) > 0) && ((this.roundsWonOthers1 + this.roundsWonOthers2 + this.closedLostMe) > 0)) {
			result.add(context.getString(R.string.de_puntos_ronda_com, formatter.format((double) (this.pointsWonMe + this.pointsWonPartner + this.pointsWonClosing) / (this.roundsWonMe + this.roundsWonPartner + this.closedWonMe)), formatter.format((double) (this.pointsLostMe + this.pointsLostPartner + this.pointsLostClosing) / (this.roundsWonOthers1 + this.roundsWonOthers2 + this.closedLostMe))));
			// The closing comparison appears only when both closed won and closed lost are
			// positive.
			if (this.closedWonMe > 0 && this.closedLostMe > 0)
				result.add(context.getString(R.string.de_puntos_ronda_cierre_com, formatter.format((double) this.pointsWonClosing / this.closedWonMe), formatter.format((double) this.pointsLostClosing / this.closedLostMe)));
		}
		
		return result;
	}
	
	/**
	 * Overwrites the stored file with the current fields; any failure in encrypting, opening or
	 * writing is printed and swallowed, so callers get no signal.
	 */
	public void save(Context context) {
		
		String data = "";
		
		// Joins 68 values with newlines and no trailing newline; booleans print as true or false
		// and numbers in decimal, which is what the parsers in load expect. Adding or moving a
		// field here shifts every later index in load.
		data +=	this.inProgress + "\n" +
				this.gamesWon1 + "\n" + this.gamesLost1 + "\n" + this.gamesAbandoned1 + "\n" +
				this.gamesWon2 + "\n" + this.gamesLost2 + "\n" + this.gamesAbandoned2 + "\n" +
				this.gamesWon3 + "\n" + this.gamesLost3 + "\n" + this.gamesAbandoned3 + "\n" +
				this.gamesWon4 + "\n" + this.gamesLost4 + "\n" + this.gamesAbandoned4 + "\n" +
				this.gamesWon5 + "\n" + this.gamesLost5 + "\n" + this.gamesAbandoned5 + "\n" +
				this.gamesWon6 + "\n" + this.gamesLost6 + "\n" + this.gamesAbandoned6 + "\n" +
				this.gamesWon7 + "\n" + this.gamesLost7 + "\n" + this.gamesAbandoned7 + "\n" +
				this.roundsWonP1 + "\n" + this.roundsLostP1 + "\n" + this.roundsTiedP1 + "\n" +
				this.roundsWonP2 + "\n" + this.roundsLostP2 + "\n" + this.roundsTiedP2 + "\n" +
				this.roundsWonP3 + "\n" + this.roundsLostP3 + "\n" + this.roundsTiedP3 + "\n" +
				this.roundsWonP4 + "\n" + this.roundsLostP4 + "\n" + this.roundsTiedP4 + "\n" +
				this.roundsWonMe + "\n" + this.roundsWonPartner + "\n" + this.roundsWonOthers1 + "\n" + this.roundsWonOthers2 + "\n" +
				this.closedWonMe + "\n" + this.closedLostMe + "\n" + this.closedTied + "\n" +
				this.pointsWonMe + "\n" + this.pointsWonPartner + "\n" + this.pointsLostMe + "\n" + this.pointsLostPartner + "\n" + this.pointsWonClosing + "\n" + this.pointsLostClosing + "\n" +
				this.extraCounter + "\n" +
				this.intSetting1 + "\n" + this.intSetting2 + "\n" + this.intSetting3 + "\n" + this.intSetting4 + "\n" + this.intSetting5 + "\n" + this.intSetting6 + "\n" +
				this.flagSetting1 + "\n" + this.flagSetting2 + "\n" + this.flagSetting3 + "\n" + this.flagSetting4 + "\n" + this.flagSetting5 + "\n" + this.flagSetting6 + "\n" + this.flagSetting7 + "\n" +
				this.flagSetting8 + "\n" + this.flagSetting9 + "\n" + this.flagSetting10 + "\n" + this.flagSetting11 + "\n" + this.flagSetting12 + "\n" + this.flagSetting13 + "\n" + this.flagSetting14;
		
		try {
			// load must pass the same password to decrypt, or stored files can no longer be read.
			String hexEncrypted = CryptoHelper.encrypt("STATS_FILE_KEY_PLACEHOLDER", data);			
	
			// MODE_PRIVATE replaces any earlier file with this name in the app's private storage.
			FileOutputStream fileOutputStream = context.openFileOutput("ixrabex.datos_domino", Context.MODE_PRIVATE);
			// Hex text is plain ASCII, so each character becomes exactly one byte, which load
			// relies on when it reads byte by byte.
			fileOutputStream.write(hexEncrypted.getBytes());
			fileOutputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Replaces the fields with values from the stored file; if the file is absent, the current
	 * values stay.
	 */
	public void load(Context context) {
		//load data
		try {
			FileInputStream fileInputStream = context.openFileInput("ixrabex.datos_domino");
	
			int ch;
			StringBuilder hexEncrypted = new StringBuilder();			
			// Each byte becomes one char, which suits the hex text that save writes.
			while((ch = fileInputStream.read()) != -1)
				hexEncrypted.append((char) ch);
			fileInputStream.close();
			
			// A wrong key, an altered file or bad hex throws here, and the general catch prints
			// it; since no field has been assigned yet, every field keeps its value.
			String decrypted = CryptoHelper.decrypt("STATS_FILE_KEY_PLACEHOLDER", hexEncrypted.toString());		
			
			// split drops trailing empty strings; a file with fewer than 68 values throws
			// ArrayIndexOutOfBoundsException part way through, after the earlier fields have
			// already been overwritten.
			String[] data = decrypted.split("\n");
			
			// Boolean.parseBoolean yields true only for "true" in any letter case; any other text
			// becomes false without an error, while the numeric parsers below throw on bad text.
			this.inProgress = Boolean.parseBoolean(data[0]);
			this.gamesWon1 = Long.parseLong(data[1]);
			this.gamesLost1 = Long.parseLong(data[2]);
			this.gamesAbandoned1 = Long.parseLong(data[3]);
			this.gamesWon2 = Long.parseLong(data[4]);
			this.gamesLost2 = Long.parseLong(data[5]);
			this.gamesAbandoned2 = Long.parseLong(data[6]);
			this.gamesWon3 = Long.parseLong(data[7]);
			this.gamesLost3 = Long.parseLong(data[8]);
			this.gamesAbandoned3 = Long.parseLong(data[9]);
			this.gamesWon4 = Long.parseLong(data[10]);
			this.gamesLost4 = Long.parseLong(data[11]);
			this.gamesAbandoned4 = Long.parseLong(data[12]);
			this.gamesWon5 = Long.parseLong(data[13]);
			this.gamesLost5 = Long.parseLong(data[14]);
			this.gamesAbandoned5 = Long.parseLong(data[15]);
			this.gamesWon6 = Long.parseLong(data[16]);
			this.gamesLost6 = Long.parseLong(data[17]);
			this.gamesAbandoned6 = Long.parseLong(data[18]);
			this.gamesWon7 = Long.parseLong(data[19]);
			this.gamesLost7 = Long.parseLong(data[20]);
			this.gamesAbandoned7 = Long.parseLong(data[21]);
			
			this.roundsWonP1 = Long.parseLong(data[22]);
			this.roundsLostP1 = Long.parseLong(data[23]);
			this.roundsTiedP1 = Long.parseLong(data[24]);
			this.roundsWonP2 = Long.parseLong(data[25]);
			this.roundsLostP2 = Long.parseLong(data[26]);
			this.roundsTiedP2 = Long.parseLong(data[27]);
			this.roundsWonP3 = Long.parseLong(data[28]);
			this.roundsLostP3 = Long.parseLong(data[29]);
			this.roundsTiedP3 = Long.parseLong(data[30]);
			this.roundsWonP4 = Long.parseLong(data[31]);
			this.roundsLostP4 = Long.parseLong(data[32]);
			this.roundsTiedP4 = Long.parseLong(data[33]);
			
			this.roundsWonMe = Long.parseLong(data[34]);
			this.roundsWonPartner = Long.parseLong(data[35]);
			this.roundsWonOthers1 = Long.parseLong(data[36]);
			this.roundsWonOthers2 = Long.parseLong(data[37]);
			this.closedWonMe = Long.parseLong(data[38]);
			this.closedLostMe = Long.parseLong(data[39]);
			this.closedTied = Long.parseLong(data[40]);
			
			this.pointsWonMe = Long.parseLong(data[41]);
			this.pointsWonPartner = Long.parseLong(data[42]);
			this.pointsLostMe = Long.parseLong(data[43]);
			this.pointsLostPartner = Long.parseLong(data[44]);
			this.pointsWonClosing = Long.parseLong(data[45]);
			this.pointsLostClosing = Long.parseLong(data[46]);
			
			this.extraCounter = Long.parseLong(data[47]);
			
			this.intSetting1 = Integer.parseInt(data[48]);
			this.intSetting2 = Integer.parseInt(data[49]);
			this.intSetting3 = Integer.parseInt(data[50]);
			this.intSetting4 = Integer.parseInt(data[51]);
			this.intSetting5 = Integer.parseInt(data[52]);
			this.intSetting6 = Integer.parseInt(data[53]);
			
			this.flagSetting1 = Boolean.parseBoolean(data[54]);
			this.flagSetting2 = Boolean.parseBoolean(data[55]);
			this.flagSetting3 = Boolean.parseBoolean(data[56]);
			this.flagSetting4 = Boolean.parseBoolean(data[57]);
			this.flagSetting5 = Boolean.parseBoolean(data[58]);
			this.flagSetting6 = Boolean.parseBoolean(data[59]);
			this.flagSetting7 = Boolean.parseBoolean(data[60]);
			this.flagSetting8 = Boolean.parseBoolean(data[61]);
			this.flagSetting9 = Boolean.parseBoolean(data[62]);
			this.flagSetting10 = Boolean.parseBoolean(data[63]);
			this.flagSetting11 = Boolean.parseBoolean(data[64]);
			this.flagSetting12 = Boolean.parseBoolean(data[65]);
			this.flagSetting13 = Boolean.parseBoolean(data[66]);
			this.flagSetting14 = Boolean.parseBoolean(data[67]);
		} catch (FileNotFoundException ex) {
			// no saved stats yet: keep the defaults
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Zeroes the game, round, closing and point counters; inProgress, extraCounter and the
	 * settings keep their values and are saved as they are.
	 */
	public void reset(Context context) {
	
		this.gamesWon1 = 0; this.gamesLost1 = 0; this.gamesAbandoned1 = 0;
		this.gamesWon2 = 0; this.gamesLost2 = 0; this.gamesAbandoned2 = 0;
		this.gamesWon3 = 0; this.gamesLost3 = 0; this.gamesAbandoned3 = 0;
		this.gamesWon4 = 0; this.gamesLost4 = 0; this.gamesAbandoned4 = 0;
		this.gamesWon5 = 0; this.gamesLost5 = 0; this.gamesAbandoned5 = 0;
		this.gamesWon6 = 0; this.gamesLost6 = 0; this.gamesAbandoned6 = 0;
		this.gamesWon7 = 0; this.gamesLost7 = 0; this.gamesAbandoned7 = 0;
		
		this.roundsWonP1 = 0; this.roundsLostP1 = 0; this.roundsTiedP1 = 0;
		this.roundsWonP2 = 0; this.roundsLostP2 = 0; this.roundsTiedP2 = 0;
		this.roundsWonP3 = 0; this.roundsLostP3 = 0; this.roundsTiedP3 = 0;
		this.roundsWonP4 = 0; this.roundsLostP4 = 0; this.roundsTiedP4 = 0;
		
		this.roundsWonMe = 0; this.roundsWonPartner = 0; this.roundsWonOthers1 = 0; this.roundsWonOthers2 = 0;
		this.closedWonMe = 0; this.closedLostMe = 0; this.closedTied = 0;
		
		this.pointsWonMe = 0; this.pointsWonPartner = 0; this.pointsLostMe = 0; this.pointsLostPartner = 0; this.pointsWonClosing = 0; this.pointsLostClosing = 0;
		
		// Saving at once makes the reset survive a later load.
		this.save(context);
	}
	
}
