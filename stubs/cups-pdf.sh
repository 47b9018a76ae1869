#!/bin/sh
# Stand-in for a real printer, for local tries of printing (preview's Print, Print menus).
#
# Installs Debian's CUPS print server with its PDF printer (packages cups, cups-bsd, fonts-urw-base35,
# printer-driver-cups-pdf), starts cupsd when it is not running, and makes the PDF queue the
# system's default printer (lpadmin -d), so that Java's PrinterJob lists it and prints to it.
# Every job printed there becomes one PDF file (cups-pdf ignores the number of copies), written in
#   /root/PDF/                          for jobs sent by root (the "Out ${HOME}/PDF" setting)
#   /var/spool/cups-pdf/ANONYMOUS/      for jobs sent as an anonymous user
# (see /etc/cups/cups-pdf.conf). Check a print with: pdftotext /root/PDF/<file>.pdf -
#
# Java prints text with the printer's own fonts (Times, Helvetica, Courier) placed at the widths
# of the fonts it laid the page out with (here DejaVu), so the letters come out spread and
# pdftotext may split words ("M e m o"). For a PDF whose text reads word for word, this script
# also writes stubs/gen/fonts-ps.conf, a fontconfig file giving Java the metric twins of those
# fonts (URW Nimbus, installed with the PDF printer); start the program with it and a fresh Java
# font cache (Java keeps its own in ~/.java/fonts):
#   FONTCONFIG_FILE=$PWD/stubs/gen/fonts-ps.conf java -Duser.home=/tmp/fm-home ...
#
# Usage (as root):  sh stubs/cups-pdf.sh
set -e

if ! dpkg -s cups cups-bsd printer-driver-cups-pdf fonts-urw-base35 >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y cups cups-bsd printer-driver-cups-pdf fonts-urw-base35
fi

# Start the print server (no systemd in a container: started directly, it detaches itself).
# (lpstat -r exits 0 either way: its text tells.)
if ! lpstat -r 2>/dev/null | grep -q "is running"; then
	/usr/sbin/cupsd
	for i in 1 2 3 4 5 6 7 8 9 10; do
		lpstat -r 2>/dev/null | grep -q "is running" && break
		sleep 1
	done
fi

# The PDF queue (the package adds it only when cupsd runs while it is installed).
if ! lpstat -p PDF >/dev/null 2>&1; then
	lpadmin -p PDF -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
fi
cupsenable PDF
cupsaccept PDF
lpadmin -d PDF

# Fontconfig file for PDFs whose text reads word for word (see the top).
mkdir -p "$(dirname "$0")/gen"
cat > "$(dirname "$0")/gen/fonts-ps.conf" <<'END'
<?xml version="1.0"?>
<!DOCTYPE fontconfig SYSTEM "fonts.dtd">
<fontconfig>
  <include ignore_missing="yes">/etc/fonts/fonts.conf</include>
  <alias binding="strong"><family>serif</family><prefer><family>Nimbus Roman</family></prefer></alias>
  <alias binding="strong"><family>sans-serif</family><prefer><family>Nimbus Sans</family></prefer></alias>
  <alias binding="strong"><family>monospace</family><prefer><family>Nimbus Mono PS</family></prefer></alias>
</fontconfig>
END

lpstat -d
echo "PDF files land in /root/PDF (root's jobs) or /var/spool/cups-pdf/ANONYMOUS"
